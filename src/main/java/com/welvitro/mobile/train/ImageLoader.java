/*
 * Loads MIDP images by path and keeps each successful result in a static Hashtable, so later
 * requests for the same path return the same Image. On a miss it first checks the path as a class
 * resource through MIDletBridge. It then opens the path as a Generic Connection Framework URL, and
 * as a last step tries Image.createImage on the path again. Failures are printed and give null.
 */
package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.InputConnection;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;

public class ImageLoader {
    static Class cachedClass;
    /**
     * Holds only non-null images and is never cleared, so a path that fails is tried again on
     * every call.
     */
    private static Hashtable cache = new Hashtable();

    /**
     * Any exception from decoding is printed and turned into null.
     */
    protected static Image readImage(InputStream stream) {
        Image img = null;
        try {
            img = Image.createImage(stream);
        } catch (Exception ex) {
            System.out.println(new StringBuffer("Error reading input stream ").append(ex.getMessage()).toString());
            img = null;
        }
        return img;
    }

    public static Image loadImage(String path) {
        Image img = null;
        try {
            if (cache.containsKey(path))
                img = (Image) cache.get(path);
            else {
                img = loadResourceOrUrl(path);
                if (img != null)
                    cache.put(path, img);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            img = null;
        }
        return img;
    }

    protected static Image loadResourceOrUrl(String path) {
        Image img = null;
        try {
            // Resolve the class used for resource lookups
            Class aClass = cachedClass;
            // The class used for resource lookups is resolved once and kept in cachedClass.
            if (aClass == null)
                try {
                    aClass = cachedClass = Class.forName("com.welvitro.mobile.train.ImageLoader");
                } catch (ClassNotFoundException ex) {
                    throw new NoClassDefFoundError(ex.getMessage());
                }
            // The stream only shows that the resource exists; the image is built from the path,
            // and the stream is closed in finally.
            InputStream is = MIDletBridge.getResourceAsStream(aClass, path);
            if (is != null)
                try {
                    img = Image.createImage(path);
                } finally {
                    is.close();
                }
        } catch (IOException ex) {
            System.out.println(new StringBuffer("Error reading resource ").append(path).toString());
            img = null;
            return img;
        }
        if (img == null)
            try {
                // Opened for reading only (Connector.READ is 1); the connection is closed even if
                // reading the stream throws.
                InputConnection connection = (InputConnection) Connector.open(path, 1);
                try {
                    InputStream is = connection.openInputStream();
                    img = readImage(is);
                    is.close();
                } finally {
                    connection.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                System.out.println(new StringBuffer("Error reading image url ").append(path).append(" ").append(ex.getMessage()).toString());
                // Last resort, used only when the URL attempt throws.
                try {
                    img = Image.createImage(path);
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    System.out.println(new StringBuffer("Error reading image url ").append(path).append(" ").append(ex2.getMessage()).toString());
                    img = null;
                }
            }
        return img;
    }
}
