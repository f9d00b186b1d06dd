/*
 * Carries out DrawTarget's drawing calls on an LWUIT Graphics that the constructor receives as an
 * Object. Colours and fonts arrive as Colour and FontStyle and are unwrapped by casting to
 * RgbColor and FontHolder. Lines follow DrawTarget's lineWidth and mode: drawLine picks a solid
 * thick line or a dashed one, and each dash is itself drawn with drawThickLine.
 */
package com.welvitro.mobile.train;

import com.sun.lwuit.Font;
import com.sun.lwuit.Graphics;
import com.sun.lwuit.Image;

public class GraphicsPainter extends DrawTarget {

    private Graphics graphics;

    public GraphicsPainter(Object target) {
        this.graphics = (Graphics) target;
    }

    public void drawImageAt(Sprite2 sprite, int x, int y) {
        // A null sprite, or one that holds no image, is skipped without drawing.
        if ((sprite == null) || (((ImageDrawable) sprite).getImage()) == null) {
            return;
        }
        graphics.drawImage(((ImageDrawable) sprite).getImage(), x, y);
    }

    public void drawImageRegion(Sprite2 sprite, int angle, int x, int y, int anchor) {
        
        // The image is rotated by angle and drawn with its top-left corner at x,y; anchor is
        // ignored.
        Image image=((ImageDrawable) sprite).getImage().rotate(angle);       
        graphics.drawImage(image,  x, y);
    }

    public void drawImageScaled(Sprite2 sprite, int x, int y, int width, int height, int scaleX, int scale0y, int scale1x, int scale1y) {

        System.currentTimeMillis();
        ImageDrawable imageSprite = (ImageDrawable) sprite;
        if (imageSprite != null && imageSprite.getImage() != null) {
            // The crop runs from (scaleX, scale0y) to (scale1x, scale1y), so the last two are
            // corner coordinates, not sizes.
            int sub_width = scale1x - scaleX;
            int sub_height = scale1y - scale0y;
            Image image = imageSprite.getImage().subImage(scaleX, scale0y, sub_width, sub_height, false);
            // width and height act as far-corner coordinates too: x 10 with width 50 scales the
            // crop to 40 pixels wide.
            image = image.scaled(Math.abs(width - x), Math.abs(height - y));
            graphics.drawImage(image, x, y);
        }
    }

    /**
     * Despite the name, this sets the drawing colour from the RgbColor value; setPalette below
     * sets the font.
     */
    public void setFont(Colour color) {
        graphics.setColor(((RgbColor) color).getValue());
    }

    public void drawPanel(Colour color, Colour c, int i, int j, int i3, int i2, boolean flag, boolean flag2) {
        // Both colours and both flags are ignored; the rectangle is filled in the current colour.
        graphics.fillRect(i, j, i3, i2);
    }

    public void setPalette(FontStyle font) {
        graphics.setFont(((FontHolder) font).getFont());
    }

    public void drawString(String txt, int x, int y) {
        Font font = graphics.getFont();
        if (font != null) {
            // Moves the text up by one font height, so y marks the bottom of the text instead of
            // its top.
            graphics.drawString(txt, x, y - font.getHeight());
        } else {
            graphics.drawString(txt, x, y);
        }
    }

    public void drawPolygon(int[] xs, int[] ys, int n) {
        beginFill();
        // Copies exactly n points, so the triangulator sees n vertices even when the given arrays
        // are longer.
        int[] xs2 = new int[n];
        int[] ys2 = new int[n];
        for (int i = 0; i < n; i++) {
            xs2[i] = xs[i];
            ys2[i] = ys[i];
        }
        PolygonTriangulator.triangulate(graphics, xs2, ys2);
        endFill();
    }

    public boolean drawItem(RChart chart, FontStyle font, Colour color, String nameText, int i, int x, int y, boolean flag8) {
        // The name gets a rotation markup prefix for MarkupLabel; colour and font are set first so
        // prepare and draw run with them.
        MarkupLabel label = new MarkupLabel("@rotation value='90' center='LEFTTOP'@" + nameText, "", false, false);
        setFont(color);
        setPalette(font);
        label.prepare(this, chart);
        label.draw(this, x, y, 0, 0);
        return true;
    }

    /**
     * setTarget and setScale have no effect; the Graphics from the constructor stays in use.
     */
    public void setTarget(Object target) {
    }

    public void setScale(float scale) {
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        // Every mode except MODE_NORMAL goes through drawDashedLine, which dashes MODE_DRAW lines
        // and dots MODE_ERASE lines.
        if (mode != MODE_NORMAL) {
            drawDashedLine(x1, y1, x2, y2);
        } else {
            drawThickLine(x1, y1, x2, y2);
        }
    }

    /**
     * The fill and stroke hooks are empty here, but the drawing methods still call them around
     * their work.
     */
    protected void beginFill() {
    }

    protected void beginStroke() {
    }

    protected void endFill() {
    }

    public void drawRect(int x, int y, int width, int height) {
        beginStroke();
        graphics.drawRect(x, y, width, height);
    }

    public void frameRect(int x, int y, int width, int height) {
        beginStroke();
        // frameRect and fillArea round their corners with a 10 by 10 arc, unlike drawRect and
        // fillRect.
        graphics.drawRoundRect(x, y, width, height, 10, 10);
    }

    public void fillArea(int x, int y, int width, int height) {
        beginFill();
        graphics.fillRoundRect(x, y, width, height, 10, 10);
        endFill();
    }

    protected void drawThickLine(int x1, int y1, int x2, int y2) {
        // Widths below 1 count as 1, which draws the single base line only.
        int m_lineWidth2 = (lineWidth < 1) ? 1 : lineWidth;
        graphics.drawLine(x1, y1, x2, y2);
        if (m_lineWidth2 != 1) {
            if (m_lineWidth2 > 1) {
                int y = Math.abs(y2 - y1);
                int x = Math.abs(x2 - x1);
                // angle holds the cosine of the line's angle to the horizontal, the horizontal
                // share of its length: 1 when horizontal, 0 when vertical.
                double angle = x / Math.sqrt(y * y + x * x);
                int add_x = 1;
                int add_y = 0;
                // Lines closer to horizontal than the threshold cosines get copies shifted
                // vertically; steeper lines get copies shifted horizontally.
                if (angle > Math.cos(1.0471666666666668)) {
                    add_x = 0;
                    add_y = 1;
                }
                if (angle > Math.cos(0.5235833333333334)) {
                    add_x = 0;
                    add_y = 1;
                }
                // extra parallel lines, alternating on both sides of the original one
                int mul = 1;
                // Offsets run +1, -1, +2, -2 and onward: width 3 draws at 0, +1 and -1, and width
                // 4 adds a line at +2.
                int count = 0;
                for (int i = 2; i <= m_lineWidth2; i++) {
                    if (mul == 1) {
                        count++;
                    }
                    graphics.drawLine(x1 + add_x * mul * count, y1 + add_y * mul * count, x2 + add_x * mul * count, y2 + add_y * mul * count);
                    mul *= -1;
                }
            }
        }
    }

    public void drawDashedLine(int x1, int y1, int x2, int y2) {
        if (mode == MODE_NORMAL) {
            drawThickLine(x1, y1, x2, y2);
        } else {
            // Lengths along the line of each drawn piece and each gap: 10 and 10 by default, 1 and
            // 5 in erase mode.
            int dist_draw = 10;
            int dist_skip = 10;
            if (mode == MODE_ERASE) {
                dist_draw = 1;
                dist_skip = 5;
            }
            int y = Math.abs(y2 - y1);
            int x = Math.abs(x2 - x1);
            // A zero-length line draws nothing, which also keeps the divisions below from dividing
            // by zero.
            if ((y == 0) && (x == 0)) {
                return;
            }
            int i;
            double cos_ang;
            double sin_ang;
            int mul_x;
            int mul_y;
            sin_ang = y / Math.sqrt(y * y + x * x);
            cos_ang = x / Math.sqrt(y * y + x * x);
            // Pieces are measured as absolute offsets and then given the sign of each direction.
            mul_y = (y2 < y1) ? (-1) : 1;
            mul_x = (x2 < x1) ? (-1) : 1;
            i = 0;
            // i walks along the line, and each piece runs from i to i plus dist_draw, clamped at
            // the end point. A horizontal 25-pixel line in dash mode draws 0 to 10 and then 20 to
            // 25, and stops at i 40.
            while (true) {
                int xt2 = (int) ((dist_draw + i) * sin_ang) * mul_y;
                int xt1 = (int) ((dist_draw + i) * cos_ang) * mul_x;
                int x2t = (int) (i * sin_ang) * mul_y;
                int x1t = (int) (i * cos_ang) * mul_x;
                if ((x < Math.abs(x1t)) || (y < Math.abs(x2t))) {
                    break;
                }
                if (x < Math.abs(xt1)) {
                    xt1 = x * mul_x;
                }
                if (y < Math.abs(xt2)) {
                    xt2 = y * mul_y;
                }
                drawThickLine(x1 + x1t, y1 + x2t, x1 + xt1, y1 + xt2);
                i += dist_draw + dist_skip;
            }
        }
    }

    public FontStyle getPalette() {
        return new FontHolder(graphics.getFont());
    }

    public Colour getFont() {
        int color = graphics.getColor();
        // Channels are shifted down and masked. 0x123456 gives 0x12, 0x34 and 0x56.
        return new RgbColor((color >> 16) & 0xff, (color >> 8) & 0xff, 0x0000ff & color);
    }

    public int measureText(FontStyle font, String txt) {       
        if (txt == null) {
            txt = "";
        }
        // With no font given and none set on the Graphics, a plain System font of size 8 from
        // ObjectFactory is measured; otherwise the Graphics' current font is.
        if (font == null) {
            if (graphics.getFont() == null) {
                font = ObjectFactory.createFont("System", FontStyle.PLAIN, 8);
            }
        }
        if (font != null) {
            return ((FontHolder) font).getFont().stringWidth(txt);
        }
        return graphics.getFont().stringWidth(txt);
    }

    public int measureWidth(FontStyle font) {
        if (font != null) {
            return ((FontHolder) font).getFont().getHeight();
        }
        // With no font given, returns the height of the Graphics' current font.
        return graphics.getFont().getHeight();
    }

    public void fillRect(int x, int y, int width, int height) {
        beginFill();
        graphics.fillRect(x, y, width, height);
        endFill();
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        beginFill();
        graphics.fillArc(x, y, width, height, startAngle, arcAngle);
        endFill();
    }

    public Object getSnapshot() {
        // Returns a new plain Object on each call, holding no image data.
        return new Object();
    }
    
    public void setMode(int mode)
    {
        super.setMode(mode); 
    }
    public void setLineWidth(int width)
    {
        super.setLineWidth(width); 
    }
}
