/*
 * A list row in the file browser that shows one file or folder with its thumbnails, a checkmark or
 * cross for selection, and for files the date and size. It shares two tables with its
 * FileBrowserScreen: the image cache, filled under "path" or "path#index" keys, and the selection
 * table keyed by path. A cache entry equal to the browser's lock object marks a thumbnail that
 * could not be made; a file row that sees it becomes unloaded.
 */
package com.welvitro.mobile.train.customize;

import com.welvitro.mobile.train.ClippedGraphics;
import com.welvitro.mobile.train.Colors;
import com.welvitro.mobile.train.Resources;
import com.welvitro.mobile.train.AppGlobals;
import com.welvitro.mobile.train.Size;
import com.welvitro.mobile.train.TextFormat;
import com.welvitro.mobile.train.TextItem;
import com.welvitro.mobile.train.UiComponent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class FileItem extends TextItem {
	public int									position;
	public int									thumbnailCount;
	private TFile								file;
	private boolean								loaded;
	private final FileBrowserScreen	browser;

	public FileItem(FileBrowserScreen browser, TFile file) {
		super("");
		this.browser = browser;
		this.file = null;
		loaded = true;
		this.file = file;
		height = browser.getRowHeight();
		attached = true;
		name = file.path;
		useFocusStyle = false;
	}

	private void drawItem(ClippedGraphics g) {
		// Content starts right of the checkmark column, e.g. 5 + 20 * 3 / 2 = 35 for a 20-pixel
		// checkmark; folder rows in a non-selectable browser have no checkmark and start at 15.
		int x = 5 + (FileBrowserScreen.getCheckmarkImage(browser).getWidth() * 3 / 2);

		if (browser.selectable || (file.isDirectory == false)) {
		} else {
			x = 3 * 5;
		}

		g.setColor(0);
		// Two black rounded rectangles form the border, and the coloured fill is drawn over them,
		// inset by 5 pixels.
		g.fillRoundRect(3, 3, getWidth() - (3 * 3) - 5, getHeight() - (3 * 3) - 5, 6, 6);
		g.fillRoundRect(4, 4, getWidth() - (3 * 3) - 3, getHeight() - (3 * 3) - 3, 5, 5);

		if (isHighlighted()) {
			if (file.isDirectory) {
				g.setColor(Colors.rgb(255, 230, 121));
			} else {
				g.setColor(Colors.rgb(222, 226, 199));
			}
		} else {
			if (file.isDirectory) {
				g.setColor(Colors.rgb(226, 200, 91));
			} else {
				g.setColor(Colors.rgb(192, 196, 169));
			}
		}

		g.fillRoundRect(5, 5, getWidth() - (5 * 2), getHeight() - (5 * 2), 4, 4);
		g.setClip(5, 5, getWidth() - (5 * 4), getHeight() - (5 * 4));
		int overlayWidth = 0;

		if (file.isDirectory) {
			for (int i = 0; i < thumbnailCount; i++) {
				Image thumb = null;
				// Folder thumbnails are keyed by path, '#' and the index, matching the keys the
				// thumbnail loader writes.
				Object obj = FileBrowserScreen.getImageCache(browser).get(file.path + '#' + i);

				// A lock entry is skipped without moving x, so the next thumbnail takes its place.
				if (obj == FileBrowserScreen.getLock()) {
					continue;
				} else {
					thumb = (Image) obj;
				}

				if (thumb != null) {
					try {
						g.drawImage(thumb, x, (font.getHeight() * 2), Graphics.LEFT | Graphics.TOP);
					} catch (final Exception e) {
						;
					}
				} else {
					g.drawImage(FileBrowserScreen.getJpgFormatImage(browser), x, font.getHeight() * 2, Graphics.LEFT | Graphics.TOP);
				}

				// Each slot moves x by its width plus 10, e.g. from 35 past a 60-pixel thumbnail
				// to 105; a missing image moves it by twice the jpg icon width plus 10.
				x = x + 10 + (thumb != null ? thumb.getWidth() : FileBrowserScreen.getJpgFormatImage(browser).getWidth() * 2);
			}
		} else {
			Image thumb = null;
			Object obj = FileBrowserScreen.getImageCache(browser).get(file.path);

			if (obj == FileBrowserScreen.getLock()) {
				loaded = false;
			} else {
				thumb = (Image) obj;

				if (thumb != null) {
					try {
						g.drawImage(thumb, x, (font.getHeight() * 2), Graphics.LEFT | Graphics.TOP);
						x = x + ((thumb != null) ? thumb.getWidth() : FileBrowserScreen.getJpgFormatImage(browser).getWidth() * 2);
						// overlayWidth records the thumbnail's right edge, e.g. 35 + 60 = 95. It
						// is set only when a thumbnail was drawn, and that gates the date and size
						// text below.
						overlayWidth = x;
					} catch (final Exception e) {
						;
					}
				} else {
					g.drawImage(
							(file.path.toLowerCase()).endsWith("jpg") ? FileBrowserScreen.getJpgFormatImage(browser) : FileBrowserScreen.getPngFormatImage(browser),
							x, font.getHeight() * 2, Graphics.LEFT | Graphics.TOP);
				}
			}
		}

		g.setColor(0);
		g.drawString(
				((file.isDirectory ? (AppGlobals.dataCache.getString("fileview.folder") + ": ") : (AppGlobals.dataCache.getString("fileview.file") + ": ")) + file.name),
				5 + 10, font.getHeight() / 2, Graphics.LEFT | Graphics.TOP);

		if (loaded == false) {
			// An unloaded item is removed from the selection on every paint and crossed out in
			// red; its checkmark is hidden and taps on it are ignored.
			FileBrowserScreen.getFilesByPath(browser).remove(file.path);
			g.setColor(0xFF0000);

			final int off = font.getHeight();
			g.drawLine(off, off, getWidth() - off, getHeight() - off);
			g.drawLine(off, getHeight() - off, getWidth() - off, off);
		}

		if ((browser.selectable || (file.isDirectory == false)) && loaded) {
			final int tickOffsetY = (browser.getRowHeight() - FileBrowserScreen.getCheckmarkImage(browser).getHeight()) / 2 + font.getHeight();
			final int tickOffsetX = FileBrowserScreen.getCheckmarkImage(browser).getWidth() / 4;

			if (FileBrowserScreen.getFilesByPath(browser).containsKey(file.path)) {
				g.drawImage(FileBrowserScreen.getCheckmarkImage(browser), tickOffsetX, tickOffsetY, Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(FileBrowserScreen.getCrossImage(browser), tickOffsetX, tickOffsetY, Graphics.LEFT | Graphics.TOP);
			}
		}

		if ((file.isDirectory == false) && (overlayWidth > 0)) {
			int off = 5 * 3;
			g.setColor(0);
			// The text clip starts 15 pixels right of the thumbnail edge, so the right-aligned
			// date and size do not draw over the thumbnail.
			g.setClip(overlayWidth + off, font.getHeight(), getWidth() - overlayWidth + off, getHeight() - font.getHeight());
			g.drawString(TextFormat.formatDate(file.lastModified), getWidth() - (5 * 3), font.getHeight() * 2,
					Graphics.RIGHT | Graphics.TOP);
			// The byte count is divided by 1024 before formatting, e.g. 2560000 bytes gives
			// "2500".
			final String size = "" + (file.size / 1024);
			g.drawString(TextFormat.formatNumber(size, "###,###,###", 0) + " KB", getWidth() - (5 * 3), font.getHeight() * 3,
					Graphics.RIGHT | Graphics.TOP);
		}
	}

	@Override
    public void loadStyle() {

		this.setFont((Font) Resources.fonts.get(10001));
		super.loadStyle();

		if (file != null) {
			if (file.isDirectory) {
				// Folder rows get a lighter grey than file rows; these are set after
				// super.loadStyle, so they are the values this call leaves.
				normalBackground = Colors.rgb(60, 60, 60);
				backgroundColor = Colors.rgb(60, 60, 60);
				highlightColor = Colors.rgb(75, 75, 75);
			} else {
				normalBackground = Colors.rgb(50, 50, 50);
				backgroundColor = Colors.rgb(50, 50, 50);
				highlightColor = Colors.rgb(70, 70, 70);
			}
		}

	}

	@Override
    public void paint(ClippedGraphics g) {
		// Nothing is drawn while the browser is busy, and any exception from drawing is swallowed
		// so it does not leave paint.
		if (FileBrowserScreen.isBusy(browser)) {
			return;
		}

		try {
			drawItem(g);
		} catch (final Exception e) {
		}
	}

	@Override
    public int getTotalWidth() {
		return -1;
	}

	@Override
    public Size getSize() {
		return new Size(getWidth(), browser.getRowHeight());
	}

	@Override
    public boolean equals(Object arg0) {
		final UiComponent wrap = (UiComponent) arg0;

		if ((wrap == null) || (wrap.getName() == null) || (name == null) || (wrap.getName().equals(name) == false)) {
			return false;
		}

		if (position != ((FileItem) wrap).position) {
			return false;
		}

		return true;
	}

	@Override
    protected boolean onPointerDown(int x, int y) {
		if (FileBrowserScreen.isBusy(browser)) {
			return true;
		}

		if (loaded) {
			browser.focusItemAndScroll(this);
			browser.markAllDirty();

			if (browser.selectable || (file.isDirectory == false)) {
				// A tap in the checkmark column below the title line toggles selection, e.g. x <
				// 20 * 3 / 2 + 10 = 40 for a 20-pixel checkmark; a tap anywhere else only adds the
				// item and never removes it.
				if ((x < FileBrowserScreen.getCheckmarkImage(browser).getWidth() * 3 / 2 + 10) && (y > font.getHeight())) {
					if (FileBrowserScreen.getFilesByPath(browser).containsKey(file.path)) {
						FileBrowserScreen.getFilesByPath(browser).remove(file.path);
					} else {
						FileBrowserScreen.getFilesByPath(browser).put(file.path, file);
					}
				} else {
					if (FileBrowserScreen.getFilesByPath(browser).containsKey(file.path) == false) {
						FileBrowserScreen.getFilesByPath(browser).put(file.path, file);
					}
				}
			}

			if (file.isDirectory) {
				browser.refreshDirectory(file);
			}
		}

		return true;
	}
}
