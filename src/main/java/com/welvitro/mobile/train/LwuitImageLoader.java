/*
 * Loads LWUIT images by path and caches them in a static Hashtable keyed by that path. getImage
 * answers from the cache or calls loadImage, which tries a bundled resource, then a Connector URL
 * read through decodeImage, then Image.createImage as a last resort.
 */
package com.welvitro.mobile.train;

import com.sun.lwuit.Image;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;

import org.microemu.MIDletBridge;

public class LwuitImageLoader {

	static Class mainClass;
	
	private static Hashtable imageCache = new Hashtable();

	public static Image getImage(String url) {
		Image img;
		try {
			// A failed load returns null and is not cached, so a later call with the same url
			// tries again.
			if (imageCache.containsKey(url))
				img = (Image) (imageCache.get(url));
			else {
				img = loadImage(url);
				if (img != null)
					imageCache.put(url, img);
			}
		} catch (Exception ex) {
			img = null;
			ex.printStackTrace();
		}
		return img;
	}

	// Tries a bundled resource first, then opens the path as a connection URL
	protected static Image loadImage(String url) {
		Image img;

		try {
			Class aClass;
			// The Class used for resource lookup is resolved once and kept in mainClass.
			if (mainClass == null ) {
				try {
					aClass = Class.forName("com.welvitro.mobile.train.LwuitImageLoader");
				} catch (ClassNotFoundException ex) {
					throw new java.lang.NoClassDefFoundError(ex.getMessage());
				}
				mainClass = aClass;
			} else {
				aClass = mainClass;
			}
			
			// The stream only tests that the resource exists; the image is created from the url,
			// and the finally closes the stream.
			InputStream s = MIDletBridge.getResourceAsStream(aClass, url);
			if (s != null) {
				try {
					return Image.createImage(url);
				} finally {
					s.close();
				}
			}
		} catch (IOException ex) {
			System.out.println("Error reading resource " + url);
			// An IOException here returns null without trying the connection path.
			return null;
		}

		InputConnection c = null;
		try {
			c = (InputConnection) Connector.open(url,
					Connector.READ);
			
			InputStream is = c.openInputStream();
			// decodeImage returns null instead of throwing, so an undecodable image ends with null
			// here and skips the createImage fallback below.
			img = decodeImage(is);
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Error reading image url " + url + " "
					+ ex.getMessage());
			try {
				img = Image.createImage(url);
			} catch (Exception ex1) {
				img = null;
				ex1.printStackTrace();
				System.out.println("Error reading image url " + url + " "
						+ ex1.getMessage());
			}
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (IOException ex) {
				}
			}
		}

		return img;
	}

	protected static Image decodeImage(InputStream data) {
		Image result = null;

		try {
			result = Image.createImage(data);
		} catch (Exception ex) {
			System.out.println("Error reading input stream " + ex.getMessage());
			result = null;
		}
		return result;
	}
}
