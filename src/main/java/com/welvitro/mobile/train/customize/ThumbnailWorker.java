package com.welvitro.mobile.train.customize;

import com.welvitro.mobile.train.BaseScreen;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Clears old names and thumbnails, releasing each non-null image. It then runs the loader until it
 * reports nothing left or has been stopped, repainting the browser after each step.
 */
class ThumbnailWorker implements Runnable {
	private final FileBrowserScreen	browser;
	private ThumbnailLoader			loader;
	private Hashtable				thumbnails;
	private Vector					names;

	public ThumbnailWorker(FileBrowserScreen browser, ThumbnailLoader loader, Hashtable thumbnails, Vector names) {
		this.browser = browser;
		this.loader = loader;
		this.thumbnails = thumbnails;
		this.names = names;
	}

	@Override
    public void run() {
		names.removeAllElements();

		final Enumeration e = thumbnails.keys();

		while (e.hasMoreElements()) {
			final String key = (String) e.nextElement();
			final Image img = (Image) thumbnails.remove(key);

			if (img != null) {
				BaseScreen.releaseImage(img);
			}
		}

		while ((loader.loadNextThumbnail())) {
			browser.repaint();
		}
	}
}
