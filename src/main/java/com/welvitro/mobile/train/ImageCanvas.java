package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws onto a MIDP Graphics, the lcdui twin of GraphicsPainter. setFont sets the drawing colour
 * and setPalette sets the font; sprites must be ImageBuffers and fonts FontHolder2s.
 */
public class ImageCanvas extends DrawTarget {

    private Graphics graphics;

    public ImageCanvas(Object target) {
        // Any target that is not a MIDP Graphics throws ClassCastException here.
        this.graphics = (Graphics) target;
    }

    public void drawImageAt(Sprite2 sprite, int x, int y) {
        if (sprite == null || ((ImageBuffer) sprite).getImage() == null) {
            return;
        }
        graphics.drawImage(((ImageBuffer) sprite).getImage(), x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the image turned by angle degrees counter-clockwise, its top-left corner at (x, y).
     * Only quarter turns can be drawn; any other angle draws the image unturned.
     */
    public void drawImageRegion(Sprite2 sprite, int angle, int x, int y, int anchor) {
        if (sprite == null || ((ImageBuffer) sprite).getImage() == null) {
            return;
        }
        Image image = ((ImageBuffer) sprite).getImage();
        int transform = javax.microedition.lcdui.game.Sprite.TRANS_NONE;
        if (angle == 90) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT270;
        } else if (angle == 180 || angle == -180) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
        } else if (angle == 270 || angle == -90) {
            transform = javax.microedition.lcdui.game.Sprite.TRANS_ROT90;
        }
        graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y,
                Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Scales the source region from (sx1, sy1) to (sx2, sy2) into the target from (x1, y1) to
     * (x2, y2), by nearest neighbour.
     */
    public void drawImageScaled(Sprite2 sprite, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2) {
        if (sprite == null || ((ImageBuffer) sprite).getImage() == null) {
            return;
        }
        Image image = ((ImageBuffer) sprite).getImage();
        int sw = sx2 - sx1;
        int sh = sy2 - sy1;
        int dw = Math.abs(x2 - x1);
        int dh = Math.abs(y2 - y1);
        if (sw <= 0 || sh <= 0 || dw == 0 || dh == 0) {
            return;
        }
        int[] source = new int[sw * sh];
        image.getRGB(source, 0, sw, sx1, sy1, sw, sh);
        int[] target = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            for (int x = 0; x < dw; x++) {
                target[y * dw + x] = source[(y * sh / dh) * sw + x * sw / dw];
            }
        }
        graphics.drawImage(Image.createRGBImage(target, dw, dh, true), x1, y1, Graphics.TOP | Graphics.LEFT);
    }

    public void setFont(Colour color) {
        graphics.setColor(color.getRed(), color.getGreen(), color.getBlue());
    }

    public void drawPanel(Colour color, Colour c, int x, int y, int width, int height, boolean flag, boolean flag2) {
        graphics.fillRect(x, y, width, height);
    }

    public void setPalette(FontStyle font) {
        if (font != null) {
            graphics.setFont(((FontHolder2) font).getFont());
        }
    }

    /**
     * y is the baseline of the text.
     */
    public void drawString(String txt, int x, int y) {
        graphics.drawString(txt, x, y, Graphics.BASELINE | Graphics.LEFT);
    }

    /**
     * Fills the polygon through the first n points.
     */
    public void drawPolygon(int[] xs, int[] ys, int n) {
        int[] xs2 = new int[n];
        int[] ys2 = new int[n];
        for (int i = 0; i < n; i++) {
            xs2[i] = xs[i];
            ys2[i] = ys[i];
        }
        PolygonFiller.fillPolygon(graphics, xs2, ys2);
    }

    public boolean drawItem(RChart chart, FontStyle font, Colour color, String nameText, int angle, int x, int y, boolean flag) {
        // The label is turned 90 degrees about its left-top corner.
        MarkupLabel label = new MarkupLabel("@rotation value='90' center='LEFTTOP'@" + nameText, "", false, false);
        setFont(color);
        setPalette(font);
        label.prepare(this, chart);
        label.draw(this, x, y, 0, 0);
        return true;
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    /**
     * MODE_NORMAL draws solid lines, MODE_DRAW dashes of 10 pixels and MODE_ERASE dots; all are
     * lineWidth thick.
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        if (mode == MODE_NORMAL) {
            drawThickLine(x1, y1, x2, y2);
            return;
        }
        int on = 10;
        int off = 10;
        if (mode == MODE_ERASE) {
            on = 1;
            off = 5;
        }
        double length = Math.sqrt((double) (x2 - x1) * (x2 - x1) + (double) (y2 - y1) * (y2 - y1));
        if (length == 0) {
            return;
        }
        for (int d = 0; d <= length; d += on + off) {
            double e = Math.min(d + on, length);
            drawThickLine(x1 + (int) ((x2 - x1) * d / length), y1 + (int) ((y2 - y1) * d / length),
                    x1 + (int) ((x2 - x1) * e / length), y1 + (int) ((y2 - y1) * e / length));
        }
    }

    /**
     * Widens a line with parallel lines on alternate sides, shifted vertically when the line is
     * flatter than 45 degrees and horizontally otherwise.
     */
    protected void drawThickLine(int x1, int y1, int x2, int y2) {
        graphics.drawLine(x1, y1, x2, y2);
        boolean flat = Math.abs(x2 - x1) >= Math.abs(y2 - y1);
        for (int i = 2; i <= lineWidth; i++) {
            int shift = (i % 2 == 0) ? i / 2 : -(i / 2);
            if (flat) {
                graphics.drawLine(x1, y1 + shift, x2, y2 + shift);
            } else {
                graphics.drawLine(x1 + shift, y1, x2 + shift, y2);
            }
        }
    }

    public void drawRect(int x, int y, int width, int height) {
        graphics.drawRect(x, y, width, height);
    }

    public void frameRect(int x, int y, int width, int height) {
        graphics.drawRoundRect(x, y, width, height, 10, 10);
    }

    public void fillArea(int x, int y, int width, int height) {
        graphics.fillRoundRect(x, y, width, height, 10, 10);
    }

    public void fillRect(int x, int y, int width, int height) {
        graphics.fillRect(x, y, width, height);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public FontStyle getPalette() {
        return new FontHolder2(graphics.getFont());
    }

    public Colour getFont() {
        return new RgbColor2(new Integer(graphics.getColor()));
    }

    public int measureText(FontStyle font, String txt) {
        if (txt == null) {
            txt = "";
        }
        return fontOf(font).stringWidth(txt);
    }

    /**
     * The height of the given font, or of the current one when font is null.
     */
    public int measureWidth(FontStyle font) {
        return fontOf(font).getHeight();
    }

    private Font fontOf(FontStyle font) {
        return font == null ? graphics.getFont() : ((FontHolder2) font).getFont();
    }
}
