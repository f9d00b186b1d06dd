/*
 * Builds thumbnails for a folder's entries one step at a time, so a caller can repaint between
 * steps. setup must come first and hands over the shared files list, thumbnail table and names
 * list. The first step fills files with the root's children, and each later step makes thumbnails
 * for the entry at index. Folders get up to four previews keyed "path#index", files get one keyed
 * by path, and a lock object marks a thumbnail that could not be made.
 */
package com.welvitro.mobile.train.customize;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

class ThumbnailLoader {
	private final FileBrowserScreen	browser;
	private TFile					root;
	private boolean					started;
	private String[]				extensions;
	private Vector					files;
	private int						index;
	private Hashtable				thumbnails;
	private Vector					names;
	private boolean					stopped;

	public ThumbnailLoader(FileBrowserScreen browser) {
		this.browser = browser;
		root = null;
		started = false;
		extensions = null;
		files = null;
		index = 0;
		thumbnails = null;
		names = null;
		stopped = false;
	}

	/**
	 * Walks the tree breadth first, taking entries from the front of the queue. It stops once
	 * maxPhotos images are found or maxFiles entries, folders included, have been examined.
	 */
	Vector collectFiles(TFile folder, int maxPhotos, int maxFiles) {
		final Vector photos = new Vector();

		final Vector stack = new Vector();
		stack.addElement(folder);
		int filesChecked = 0;

		while ((stack.size() > 0) && (photos.size() < maxPhotos) && (filesChecked < maxFiles)) {
			final TFile file = (TFile) stack.elementAt(0);
			stack.removeElementAt(0);

			if (file.isDirectory) {
				addChildren(file, stack);
			} else {
				boolean match = false;

				for (int i = 0; i < extensions.length; i++) {
					final String ext = extensions[i];

					if (file.path.toUpperCase().endsWith(ext.toUpperCase())) {
						match = true;
						break;
					}
				}

				if (match) {
					photos.addElement(file);
				}
			}

			filesChecked++;
		}

		return photos;
	}

	/**
	 * Queues subfolders before matching files, each in sorted order when sorting succeeds; files
	 * whose lowercase path does not end with an extension are not queued.
	 */
	private void addChildren(TFile folder, Vector stack) {
		final TFile folderFiles[] = folder.listChildren();

		try {
			TFile.sort(folderFiles);
		} catch (final Exception ex) {
			ex.printStackTrace();
		}

		// add folders to the queue
		for (int i = 0; i < folderFiles.length; i++) {
			if (folderFiles[i].isDirectory) {
				stack.addElement(folderFiles[i]);
			}
		}

		// add files to the queue
		for (int i = 0; i < folderFiles.length; i++) {
			if (folderFiles[i].isDirectory) {
				continue;
			}

			for (int j = 0; j < extensions.length; j++) {
				final String ext = extensions[j];

				if (folderFiles[i].path.toLowerCase().endsWith(ext)) {
					stack.addElement(folderFiles[i]);
					break;
				}
			}
		}
	}

	public void setup(Vector files, Hashtable thumbnails, Vector names, TFile srcFolder, String[] extensions) {
		this.root = srcFolder;
		this.started = false;
		this.extensions = extensions;
		this.files = files;
		this.thumbnails = thumbnails;
		this.names = names;

	}

	/**
	 * Performs one step of thumbnail loading. Returns false once there is
	 * nothing left to load or loading has been stopped.
	 */
	public boolean loadNextThumbnail() {
		// When setup gave no extensions, jpg and png files are matched.
		if (extensions == null) {
			extensions = new String[] { ".jpg", ".png" };
		}

		if (stopped) {
			return false;
		}

		// add top level folder and files
		if (started == false) {
			// The first step only lists the root, so the first thumbnail is made on the second
			// call.
			addChildren(root, files);
			started = true;
			return true;
		}

		if (index >= files.size()) {
			return false;
		}

		final TFile file = (TFile) files.elementAt(index);

		if (file.isDirectory) {
			final int maxPhotos = 4;
			int maxFiles = 100;

			final Vector filez = collectFiles(file, maxPhotos, maxFiles);
			names.addElement(file.path + "#");

			for (int i = 0; i < filez.size(); i++) {
				final TFile subFile = (TFile) filez.elementAt(i);
				Image thumb = null;
				// Thumbnails leave room in the row for text, e.g. a 100-pixel row with a 16-pixel
				// font gives 100 - 16 * 5 / 2 = 60.
				final int size = browser.getRowHeight() - (FileBrowserScreen.getFontHeight() * 5 / 2);

				try {
					thumb = subFile.getThumb(size, size, true);

					if (thumb == null) {
						// A null thumbnail stores the lock object and skips the put below; an
						// exception stores the jpg format icon instead.
						thumbnails.put(file.path + "#" + i, FileBrowserScreen.getLock());
						continue;
					} else {
						TFile.scale(thumb, size, size);
					}
				} catch (final Exception ex) {
					thumb = FileBrowserScreen.getJpgFormatImage(browser);
				}

				thumbnails.put(file.path + "#" + i, thumb);
			}
		} else {
			final int size = browser.getRowHeight() - (FileBrowserScreen.getFontHeight() * 5 / 2);
			names.addElement(file.path);

			// The single-pass loop lets continue skip the final put once a lock has been stored.
			for (int i = 0; i < 1; i++) {
				Image thumb = null;

				try {
					thumb = file.getThumb(size, size, true);

					if (thumb == null) {
						thumbnails.put(file.path, FileBrowserScreen.getLock());
						continue;
					} else {
						TFile.scale(thumb, size, size);
					}
				} catch (final Exception ex) {
					thumb = FileBrowserScreen.getJpgFormatImage(browser);
				}

				thumbnails.put(file.path, thumb);
			}
		}

		index++;
		return true;
	}

	public void stop() {
		stopped = true;
	}
}
