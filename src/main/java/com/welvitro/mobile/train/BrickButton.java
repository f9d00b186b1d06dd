/*
 * Paints a rounded brick button: a black outer shape, an inner fill whose shade shows
 * highlighting, a centred brick image cached per colour and size, and optionally a count at the
 * lower right. With showCount set, highlighting follows the count; otherwise it turns on once more
 * than a second has passed since resetTimer.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BrickButton extends Button3 {
    private final BricksScreen screen;
    long startTime;

    public boolean showCount;

    public int count;

    public BrickButton(BricksScreen screen, int x, int y, String text, int color, int cx, int cy) {
        super(x, y, text, color, cx, cy);
        this.screen = screen;
        startTime = 0;
        showCount = false;
        count = 0;
    }

    @Override
    public void paint(ClippedGraphics g) {
        int x = left, y = top, cx = width, cy = height;
        g.setClip(x, y, cx, cy);
        g.setColor(0x000000);
        g.fillRoundRect(x, y, cx, cy, cx / 3, cy / 3);
        if (isHighlighted()) {
            g.setColor(0xfefefe);
        } else {
            g.setColor(0x888888);
        }
        g.fillRoundRect(x + 2, y + 2, cx - 4, cy - 4, (cx - 4) / 3, (cy - 4) / 3);
        g.setClip(x + 5, y + 5, cx - 10, cy - 10);
        Image image = null;
        try {
            // The key mixes colour and area, e.g. colorCode 2 at 40 by 30 gives -2000000 + 1200 =
            // -1998800, so a resize loads a new entry.
            int cacheId = (-1000000 * colorCode) + cx * cy;

            image = (Image) PaintScreen.imageCache.get(cacheId);
            if (image == null) {
                int id = (int) ((Math.min(screen.getWidth(), screen.getHeight()) / 15.0f) * BricksScreen.getImageScale(screen) / 15.0f);
                id /= 2;
                // Zero-pads to three digits, e.g. 7 becomes "0007" and then "007".
                String idAsString = "000" + id;
                idAsString = idAsString.substring(idAsString.length() - 3, idAsString.length());
                try {
                    image = PaintScreen.loadImage2("$000%" +
                            idAsString + PaintScreen.themePath + "/" + screen.themeFolder + "brick" + colorCode + ".png");

                    // Square images get three fifths of the shorter side, other shapes the whole
                    // shorter side, and never less than 1.
                    int size = Math.min(cx, cy) * 3 / 5;

                    if (image.getWidth() != image.getHeight()) {
                        size = Math.min(cx, cy);
                    }

                    if (size <= 0) {
                        size = 1;
                    }
                    TFile.scale(image, size, size);
                    PaintScreen.imageCache.put(cacheId, image, image.getWidth() * image.getHeight() * 4, null);
                } catch (Exception e) {
                    // On failure image stays null, so only the frame and count are drawn and
                    // loading is tried again on the next paint.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (image != null) {
            try {
                g.drawImage(image, x + cx / 2, y + cy / 2, Graphics.HCENTER | Graphics.VCENTER);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (showCount) {
            // The clip is widened back to the whole button so the count near the corner is not cut
            // off; a zero count is drawn in grey.
            g.setClip(x, y, cx, cy);
            g.setFont(Fonts.proportionalMedium);
            OutlineText.drawOutlined(g, "" + count, x + cx - cx / 10, y + cy - cy / 10, (count == 0) ? 0x888888 : 0xfefefe,
                    (count == 0) ? 0x444444 : 0x000000, 40, 1);

        }
    }

    public void resetTimer() {
        startTime = TFile.nanoTimeMs();
    }

    public boolean isHighlighted() {
        boolean result = true;
        if (showCount) {
            result = (count > 0);
        } else {
            result = (TFile.nanoTimeMs() - startTime) > 1000;
        }

        return result;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

}
