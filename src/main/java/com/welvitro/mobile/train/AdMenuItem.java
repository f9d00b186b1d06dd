/*
 * Draws and handles one tile of a game menu grid owned by a MenuCanvas. The constructor enables or
 * disables the tile from tags in the game's title in Navigator.titles. paint draws either a
 * next-page arrow or a tile with a thumbnail, watermark, name, tag marker and frames, and skips
 * items whose key is already in the owner's lastBackgroundKey. The two text helpers outline a
 * string with four copies offset by one pixel. isClickable counts the tap, then shows an ad, turns
 * the page or posts a TrackPainter to open the game, with owner.unusedTime acting as a two-second
 * guard against repeated taps.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * AdMenuItem is a menu item that opens a game and, for ad supported games, offers an ad.
 */
public class AdMenuItem extends Button3
{
	private final MenuCanvas owner;

	public AdMenuItem(final MenuCanvas owner, int x, int y, String tag, int w, int h, int s)
	{
		super(x, y, tag, w, h, s);
		this.owner = owner;

		// A title without either tag leaves enabled as the superclass set it. The PAID_PAID check
		// runs last, so a title carrying both tags ends up disabled even when ads are available.
		final String title = (String) Navigator.titles.get(tag);
		if ((title != null) && (title.indexOf(PaintScreen.PAID_EXCL_TAG) > -1))
		{
			if (Init.hasAds)
			{
				enabled = true;
			} else
			{
				enabled = false;
			}

		}
		if ((title != null) && (title.indexOf(PaintScreen.PAID_PAID_TAG) > -1))
		{
			enabled = false;
		}
	}

	@Override
	public void paint(final ClippedGraphics g)
	{
		// The key looks like "tracks1:10:40:80:60;". paint returns early while the owner's
		// accumulated key string contains it, so each item draws once until the owner replaces
		// that string.
		final String paramstr2 = label + ":" + left + ":" + top + ":" + width + ":" + height + ";";
		if (owner.lastBackgroundKey.indexOf(paramstr2) > -1)
		{
			return; // we already painted this item so don't do it again
		}

		owner.lastBackgroundKey += paramstr2;

		// set our font
		g.setFont(owner.font);

		// clear anything outside our bounds
		g.setClip(left, top, width, height);

		if (label.startsWith("nextPage"))
		{
			final int brickColor = Colors.rgb(112, 176, 1);

			// inset
			final int inset = width / 10;

			// end of the arrow shaft, where the arrow head begins
			final int aw1 = width - (width / 3) - (width / 4);
			// For a 60x60 item: inset 6 and aw1 25, so the shaft runs from x+6 to x+25 and from
			// y+20 to y+40. The head spans y+5 to y+55, with its tip at x+55, y+30. The black pass
			// is one pixel larger, the white body is exact, and the brick layer is shifted right
			// by xofs 3 and thinned by 3 at top and bottom.
			final int newWidth4 = width / 4;
			final int xofs = width / 20;
			final int newHeight3 = height / 3;
			final int newHeight4 = height / 4;
			final int newHeight20 = height / 20;
			g.setColor(0);
			g.fillRect(left + inset - 1, top + newHeight3 - 1, aw1 - inset + 2, newHeight3 + 2);
			g.fillTriangle(left + aw1 - 1, top + newHeight3 - newHeight4 + 1,
					left + aw1 - 1, top + newHeight3 * 2 + newHeight4 + 1,
					left + aw1 + (2 * newWidth4) + 1, top + height / 2 + 1);

			g.setColor(0xfefefe);
			g.fillRect(left + inset, top + newHeight3, aw1 - inset, newHeight3);
			g.fillTriangle(left + aw1, top + newHeight3 - newHeight4,
					left + aw1, top + newHeight3 * 2 + newHeight4,
					left + aw1 + (2 * newWidth4), top + height / 2);

			g.setColor(brickColor);
			g.fillRect(left + inset + xofs, top + newHeight3 + newHeight20, aw1 - inset,
					newHeight3 - (2 * newHeight20));
			g.fillTriangle(left + aw1 + xofs, top + newHeight3 - newHeight4 + (2 * newHeight20),
					left + aw1 + xofs, top + (newHeight3 * 2) + newHeight4 - (2 * newHeight20),
					left + aw1 + (2 * newWidth4) - xofs, top + height / 2);
		} else
		{
			// Thumbnails are indexed in step with gameNames. A label not in that list gets no
			// background here, and a missing image falls back to a solid blue fill.
			final int i = owner.gameNames.indexOf(label);
			if (i > -1)
			{
				if (owner.thumbnails[i] != null)
				{
					g.drawImage(owner.thumbnails[i], left + width / 2, top + height / 2, Graphics.HCENTER | Graphics.VCENTER);
				} else
				{
					// thumbnail is missing so fill with a plain color
					g.setColor(0x0000ff);
					g.fillRect(left, top, width, height);
				}
			}

			final Font font2 = g.getFont();
			int theight = font2.getHeight();
			// A disabled tile is washed over its whole height by the watermark or white fill. An
			// enabled one only gets a band one font line tall behind the name.
			if (!enabled)
			{
				theight = height;
			}

			// paint watermark pattern
			g.setClip(left + 2, top + 2, width - 2, theight);
			if (owner.overlayImage == null)
			{
				for (int y = top; y < (top + theight); y += owner.watermarkImage.getHeight())
				{
					// Tiles start at x 0 rather than at left, so the pattern keeps the same
					// screen-wide grid for every item and the clip trims it to this tile.
					for (int x = 0; x < (left + width); x += owner.watermarkImage.getWidth())
					{
						g.drawImage(owner.watermarkImage, x, y, Graphics.TOP | Graphics.LEFT);
					}
				}
			} else
			{
				g.setColor(0xfefefe);
				g.fillRect(left + 2, top + 2, width - 2, theight);
			}

			// draw the text over it with shadow effect
			g.setClip(left, top, width, height);

			// without an overlay, the text is drawn with a black outline
			if (owner.overlayImage == null)
			{
				// draw the name of the game
				String msg;
				final String label2 = label;
				if (PaintScreen.useAltIcons)
				{
					// With alternate icons, labels starting with "tracks" share the menu.tracks
					// text and are told apart by suffix: tracks1 gets " 123" and tracks2 gets "
					// Abc".
					if (label2.startsWith("tracks"))
					{
						msg = AppGlobals.dataCache.getString("menu.tracks");
						if (label2.endsWith("1"))
						{
							msg += " 123";
						} else if (label2.endsWith("2"))
						{
							msg += " Abc";
						}
					} else
					{
						msg = AppGlobals.dataCache.getString("menu." + label2);
					}
				} else
				{
					msg = AppGlobals.dataCache.getString("menu." + label2);
				}
				drawShadowedText(g, g.getFont(), msg, left + width / 2, top);

				// show the marker matching the title's tags
				final String title = (String) Navigator.titles.get(label);
				if ((title != null) && (title.indexOf(PaintScreen.PAID_ONLY_TAG) > -1))
				{
					g.setFont(Fonts.proportionalBoldMedium);
					drawShadowedText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordsample"), left + width / 2, top + height - g.getFont().getHeight());
				} else if ((title != null) && (title.indexOf(PaintScreen.PAID_EXCL_TAG) > -1) && !SplashMenu.paidVersion)
				{
					if (Init.hasAds)
					{
						g.setClip(left, top, width, height);
						g.setFont(Fonts.proportionalMedium);
						// change paid message to advertising opportunity if ads are available
						String msg2 = "";
						// Navigator.screenClasses holds a Long time stamp per label. The offer
						// shows when no stamp is stored or it is more than 300000 ms (five
						// minutes) old; otherwise an empty string is drawn and the marker area
						// stays blank.
						final Long lastSS = (Long) Navigator.screenClasses.get(label);
						if ((lastSS == null) || (lastSS + (1000 * 60 * 5) < System.currentTimeMillis()))
						{
							msg2 = "Watch Ad";
							final int strWidth = g.getFont().stringWidth("Watch Ad");
							final int strHeight = g.getFont().getHeight();
							g.setColor(0xfefefe);
							g.fillRect(left + width / 2 - strWidth / 2 - 1, top + height - g.getFont().getHeight(), strWidth, strHeight);
						}
						drawColoredText(g, g.getFont(), msg2, left + width / 2, top + height - g.getFont().getHeight(), 0xff0000, 0xffcccc);
					} else
					{
						g.setFont(Fonts.proportionalBoldMedium);
						drawShadowedText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordpaidonly"), left + width / 2, top + height - g.getFont().getHeight());
					}
				} else if ((title != null) && (title.indexOf(PaintScreen.PAID_PAID_TAG) > -1) && PaintScreen.debugEnabled)
				{
					// paint paid tag only in debug mode
					g.setClip(left, top, width, height);
					g.setFont(Fonts.proportionalBoldMedium);
					drawShadowedText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordpaidonly"), left + width / 2, top + height - g.getFont().getHeight());
				}
			} else
			{
				// with an overlay, use brass colored text on high density screens
				int gold = Colors.rgb(212, 175, 55);
				// Screens of 300 dpi or more get the brass border; lower densities use near-white
				// instead.
				if (TFile.getMetrics().densityDpi < 300)
				{
					gold = 0xfefefe;
				}
				// brass color is the border color
				drawColoredText(g, g.getFont(), AppGlobals.dataCache.getString("menu." + label), left + width / 2, top, 0, gold);

				// show the marker matching the title's tags
				final String title = (String) Navigator.titles.get(label);
				if ((title != null) && (title.indexOf(PaintScreen.PAID_ONLY_TAG) > -1))
				{
					g.setFont(Fonts.proportionalBoldMedium);
					drawColoredText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordsample"), left + width / 2, top + height - g.getFont().getHeight(), 0, gold);
				} else if ((title != null) && (title.indexOf(PaintScreen.PAID_EXCL_TAG) > -1))
				{
					if (Init.hasAds)
					{
						g.setClip(left, top, width, height);
						g.setFont(Fonts.proportionalMedium);
						// change paid message to advertising opportunity if ads are available
						String msg2 = "";
						final Long lastSS = (Long) Navigator.screenClasses.get(label);
						if ((lastSS == null) || (lastSS + (1000 * 60 * 5) < System.currentTimeMillis()))
						{
							msg2 = "Watch Ad";
							final int strWidth = g.getFont().stringWidth("Watch Ad");
							final int strHeight = g.getFont().getHeight();
							g.setColor(0xfefefe);
							// Here the strip and text start half a font height above the bottom
							// edge, rather than a full font height.
							g.fillRect(left + width / 2 - strWidth / 2 - 1,
									top + height - g.getFont().getHeight() / 2, strWidth, strHeight);
						}
						drawColoredText(g, g.getFont(), msg2, left + width / 2, top + height - g.getFont().getHeight() / 2, 0xff0000, gold);
					} else
					{
						g.setFont(Fonts.proportionalBoldMedium);
						drawColoredText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordpaidonly"), left + width / 2, top + height - g.getFont().getHeight(), 0, gold);
					}
				} else if ((title != null) && (title.indexOf(PaintScreen.PAID_PAID_TAG) > -1) && PaintScreen.debugEnabled)
				{
					g.setClip(left, top, width, height);
					g.setFont(Fonts.proportionalBoldMedium);
					drawColoredText(g, g.getFont(), AppGlobals.dataCache.getString("menu.wordpaidonly"), left + width / 2, top + height - g.getFont().getHeight(), 0, gold);
				}
			}

			// draw framing rectangles around the menu item
			g.setClip(left, top, width + 1, height + 1);

			// The clip was widened by one pixel because drawRect spans width + 1 by height + 1
			// pixels. Without an overlay the frame is white outside black; with one, both rings
			// are white and the overlay image is drawn on top.
			if (owner.overlayImage == null)
			{
				g.setColor(0xfefefe);
				g.drawRect(left, top, width, height);
				g.setColor(0x000000);
				g.drawRect(left + 1, top + 1, width - 2, height - 2);
			} else
			{
				g.setColor(0xfefefe);
				g.drawRect(left, top, width, height);
				g.setColor(0xfefefe);
				g.drawRect(left + 1, top + 1, width - 2, height - 2);
			}

			if (owner.overlayImage != null)
			{
				g.drawImage(owner.overlayImage, left, top, Graphics.TOP | Graphics.LEFT);
			}

			// draw an extra border when using alt icons
			if (PaintScreen.useAltIcons)
			{
				// Four nested rectangles step from light to dark tan going inward. The clip grows
				// by one pixel on each side so the outermost ring is not cut.
				g.setClip(left - 1, top - 1, width + 2, height + 2);
				g.setColor(Colors.rgb(215, 194, 163));
				g.drawRect(left, top, width, height);
				g.setColor(Colors.rgb(168, 147, 118));
				g.drawRect(left + 1, top + 1, width - 2, height - 2);
				g.setColor(Colors.rgb(122, 107, 78));
				g.drawRect(left + 2, top + 2, width - 4, height - 4);
				g.setColor(Colors.rgb(94, 79, 56));
				g.drawRect(left + 3, top + 3, width - 6, height - 6);
			}
		}
	}

	public void drawShadowedText(final ClippedGraphics g,
			final Font font, // source font
			final String msg, // message to write
			final int x, // x location of the center of the message
			final int y) // y location of the top of the message
	{
		final Font orgfont = g.getFont();
		final int orgcolor = g.getColor();

		// Only the font and color are restored afterwards; the clip stays at this item-sized box
		// starting at y, so text lower than y + height is cut.
		g.setClip(x - width / 2, y, width, height);
		g.setFont(font);

		// draw the shadow
		final int TOP = 17; // top anchor, horizontally centered
		// Four black copies offset diagonally by one pixel, then a near-white copy on top, give a
		// one-pixel outline. 17 is Graphics.HCENTER | Graphics.TOP, so x is the centre of the
		// string.
		g.setColor(0x000000);
		g.drawString(msg, x - 1, y - 1, TOP);
		g.drawString(msg, x + 1, y + 1, TOP);
		g.drawString(msg, x - 1, y + 1, TOP);
		g.drawString(msg, x + 1, y - 1, TOP);

		g.setColor(0xfefefe);
		g.drawString(msg, x, y, TOP);

		// restore font and color
		g.setFont(orgfont);
		g.setColor(orgcolor);
	}

	public void drawColoredText(final ClippedGraphics g,
			final Font font, // source font
			final String msg, // message to write
			final int x, // x location of the center of the message
			final int y, // y location of the top of the message
			final int txtColor, // color to fill the text with
			final int brdColor) // color around the border of the text
	{
		final Font orgfont = g.getFont();
		final int orgcolor = g.getColor();

		// Same steps as drawShadowedText, but with caller-chosen fill and border colors; the clip
		// is likewise left set.
		g.setClip(x - width / 2, y, width, height);
		g.setFont(font);

		// draw the surrounding border
		final int TOP = 17; // top anchor, horizontally centered
		g.setColor(brdColor);
		g.drawString(msg, x - 1, y - 1, TOP);
		g.drawString(msg, x + 1, y + 1, TOP);
		g.drawString(msg, x - 1, y + 1, TOP);
		g.drawString(msg, x + 1, y - 1, TOP);

		g.setColor(txtColor);
		g.drawString(msg, x, y, TOP);

		// restore font and color
		g.setFont(orgfont);
		g.setColor(orgcolor);
	}

	@Override
	public boolean isClickable()
	{
		final GameSettings2 settings = GameSettings2.instance;
		// The tap counter rises and is saved on every call, even when the tap then does nothing
		// else; a missing value counts as 0.
		Integer cTmp = (Integer) settings.getValue(MenuCanvas.playCountKey);
		if (cTmp == null)
		{
			cTmp = new Integer(0);
		}
		final int playCount = cTmp.intValue();
		settings.setValue(MenuCanvas.playCountKey, new Integer(playCount + 1));
		settings.save2();

		// For example, the label "steam train" becomes "STEAM_TRAIN" for the ad calls.
		final String gName = label.toUpperCase();
		final String gName2 = gName.replace(' ', '_');

		final String title = (String) Navigator.titles.get(label);
		if ((title != null) && (title.indexOf(PaintScreen.PAID_EXCL_TAG) > -1))
		{
			if (Init.hasAds)
			{
				if (Init.hasAdsOrder == null)
				{
					Init.hasAdsOrder = (String) settings.getValue("adorder");
				}
				// A stored order shorter than three characters is replaced by the default "0234".
				if ((Init.hasAdsOrder == null) || (Init.hasAdsOrder.length() < 3))
				{
					Init.hasAdsOrder = "0234";
				}
				// more than 30 seconds since the last ad
				if ((System.currentTimeMillis() - MenuCanvas.getLastShownTime()) > 30000)
				{
					// Ads are spaced at least 30000 ms apart through the time stored in
					// MenuCanvas. Stamping unusedTime also starts the two-second guard, so a tap
					// right after the ad cannot open the game straight away.
					MenuCanvas.setLastShownTime(System.currentTimeMillis());
					owner.unusedTime = TFile.nanoTimeMs();
					owner.showAd(gName2, 4, label);
				} else if ((TFile.nanoTimeMs() - owner.unusedTime) > 2000)
				{
					// Inside the 30-second ad gap, a tap more than 2000 ms after the last accepted
					// one opens the game directly. A title with this tag but no ads gets nothing
					// beyond the count.
					owner.unusedTime = TFile.nanoTimeMs();

					GameSettings2 settings2 = GameSettings2.instance;
					Integer cTmp2 = (Integer) settings2.getValue(GameSettings2.playsCountKey);
					if (cTmp2 == null)
					{
						cTmp2 = new Integer(0);
					}
					final int playCount2 = cTmp2.intValue();
					settings2.setValue(GameSettings2.playsCountKey, new Integer(playCount2 + 1));
					// Opening is queued: a TrackPainter carrying a goto_ button for the label is
					// posted rather than run here.
					PaintScreen.postCommand(new TrackPainter(owner, new Button2("goto_" + label, "goto_" + label, null), 1));
				}
			}
		} else
		{
			if (Init.hasAds)
			{
				// Games without that tag report the tap to the ad server, with the flags pas and
				// las set to false.
				TFile.send("http://adserver.example/AdServer?",
						new String[] { "game", gName2, "pas", "false", "las", "false" });
			}

			if (label.startsWith("nextPage"))
			{
				// Pages wrap around: with pageCount 3, a tap on page 2 returns to page 0. Paging
				// ignores the two-second guard.
				owner.currentPage2++;
				if (owner.currentPage2 >= owner.pageCount)
				{
					owner.currentPage2 = 0;
				}
			} else if ((TFile.nanoTimeMs() - owner.unusedTime) > 2000)
			{
				// ignore repeated clicks within 2 seconds
				owner.unusedTime = TFile.nanoTimeMs();

				// count plays
				GameSettings2 settings2 = GameSettings2.instance;
				Integer cTmp2 = (Integer) settings2.getValue(GameSettings2.playsCountKey);
				if (cTmp2 == null)
				{
					cTmp2 = new Integer(0);
				}
				final int playCount2 = cTmp2.intValue();
				settings2.setValue(GameSettings2.playsCountKey, new Integer(playCount2 + 1));
				PaintScreen.postCommand(new TrackPainter(owner, new Button2("goto_" + label, "goto_" + label, null), 1));
			}
		}

		// Always reports the tap as handled, whichever branch ran.
		return true;
	}
}
