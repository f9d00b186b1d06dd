/*
 * Text label component that lays its text out as wrapped lines, sizes itself from its font, icon
 * and margins, and paints a background, an optional frame or tiled image, an icon and aligned,
 * optionally shadowed text. Style values come from Resources in loadStyle. setText, setIcon and
 * loadIcon clear the cached width and call updateHeight, which rebuilds the layout that paint
 * draws line by line. Pointer presses and the FIRE game action notify registered ResultListeners,
 * but only while the item is focused.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextItem extends UiComponent {
    /**
     * Class object of plain TextItem, which updateHeight uses to tell direct instances from
     * subclasses; building it creates a throwaway TextItem, so loading this class already reads
     * Fonts.titleFont and Resources.instance.
     */
    public static Class labelClass = new TextItem("").getClass();
    protected Image icon = null;
    protected Image selectedIcon = null;
    /**
     * Three-piece frame: paint draws index 0 at the left edge, repeats index 1 across the width
     * and anchors index 2 at the right edge, so all three must be present when the array is set.
     */
    public Image[] frameImages = null;
    protected Image focusBackground2 = null;
    public int textColor = 0;
    public int focusTextColor = 0xfefefe;
    public boolean hasShadow = false;
    public int shadowColor = 0;
    protected int highlightColor = 0xfefefe;
    protected int borderColor = 0xfefefe;
    protected String text;
    public boolean wrapText = true;
    protected Image background = null;
    public boolean pressed3 = false;
    public boolean useFocusStyle = true;
    public boolean drawsBackground = false;
    public Rect3 clipRegion = null;
    public ColorPainter painter = null;
    public ItemBundle layout = null;
    /**
     * 0xffffffff means unset, and paint then falls back to Colors.COLOR_GRAY for the plain
     * background fill.
     */
    public int backgroundColor = 0xffffffff;
    /**
     * When true, loadStyle keeps the caller's marginX instead of taking the resource value.
     */
    protected boolean customPadding = false;
    public boolean centerVertically = false;

    /**
     * -1 marks the total width as stale; see getTotalWidth.
     */
    private int cachedWidth = -1;
    
    /**
     * ResultListeners in registration order, with no duplicates.
     */
    private Vector listeners = new Vector();

    public TextItem(String text) {
        this(text, Fonts.titleFont, 0, null, true);
    }
    public TextItem(String text, int align) {
        this(text, Fonts.titleFont, align, null, true);
    }
    /**
     * name is assigned only after the delegated constructor has run, so it is still unset during
     * that constructor's loadStyle and updateHeight.
     */
    public TextItem(String name, String text, int align) {
        this(text, Fonts.titleFont, align, null, true);
        this.name = name;
    }

    public TextItem(String text, Font font, int align) {
        this(text, font, align, null, true);
    }

    /**
     * font is assigned first because setText runs updateHeight, which reads this.font; loadIcon
     * then recomputes the height with the icon. priority selects the alignment paint uses: 0 left,
     * 1 centred, 2 right.
     */
    public TextItem(String text, Font font, int align, String icon, boolean attach) {
        this.font = font;
        this.setFont(font);
        this.loadStyle();
        this.setText(text);
        this.loadIcon(icon);
        this.priority = align;
        this.attached = attach;

        this.focusable = false;
    }

    /**
     * Greedy line filling over the pieces that TextRenderer2.wrapLines returns. Each piece is
     * measured with one trailing space and appended to the current line, and the height is the
     * font height times 4/3 for each line, using integer division.
     */
    public static ItemBundle layoutText(Font font, String iniText, int width) {
        String cp = " ";
        Vector textItems = TextRenderer2.wrapLines(iniText, cp, width, font);

        int lineWidth = width;

        Vector newLines = new Vector();
        int lines = 1;
        for (int i = 0; i < textItems.size(); i++) {
            String item = (String) textItems.elementAt(i);
            String itemCp = item + " ";
            int w = font.stringWidth(itemCp);

            if (lineWidth - w <= 0 && w < width) {
                lines++;
                lineWidth = width;

            }

            // A slot is added only when a line is started, so the vector grows one entry at a time
            // and lines-1 is always a valid index.
            if (newLines.size() < lines) {
                newLines.addElement("");
            }

            String line = (String) newLines.elementAt(lines - 1);
            line = line + itemCp;
            newLines.setElementAt(line, lines - 1);
            lineWidth -= w;
        }

        ItemBundle bundle = new ItemBundle();
        bundle.items = newLines;
        // With no pieces, lines stays 1, so empty text still gets one line of height while items
        // stays empty. E.g. font height 12 gives 12*4/3 = 16 per line.
        bundle.pageData = new Size(width, font.getHeight() * 4 / 3 * lines);
        return bundle;
    }

    public static TextItem createHeader(String label) {
        // Makes a centred (priority 1) FontLabel, marked unattached with alignment 1, which makes
        // paint pick an image background and then fill the item with normalBackground.
        TextItem header = new FontLabel(label, Fonts.proportionalBoldLarge, 1);
        header.textColor = 0xfefefe;
        header.font = Fonts.proportionalLarge;
        header.normalBackground = Colors.rgb(156, 68, 153);
        header.updateHeight();
        header.loadStyle();
        header.attached = false;
        header.alignment = 1;
        return header;
    }

    /**
     * Each style value is read from its own Resources key and cast directly; customPadding
     * protects a marginX the caller has set.
     */
    @Override
    public void loadStyle() {
        this.setTextColor((int) Resources.instance.get(1012));
        this.setFocusTextColor((int) Resources.instance.get(1014));
        if (!this.customPadding) {
            this.marginX = (int) Resources.instance.get(100001);
        }
        this.setFont((Font) Resources.instance.get(10001));
        this.normalBackground = (int) Resources.instance.get(1011);
        this.highlightColor = (int) Resources.instance.get(1013);
        this.borderColor = (int) Resources.instance.get(1003);
    }

    /**
     * Line height is the larger of the font and icon heights plus marginX above and below, times
     * the number of newline-separated lines. E.g. font 14, icon 16, marginX 3 and two lines give
     * (16+6)*2 = 44. The wrapped layout is then rebuilt, and the height grows to the layout's
     * height if that is taller.
     */
    @Override
    public void updateHeight() {
        int iconHeight = 0;
        if (this.icon != null) {
            iconHeight = this.icon.getHeight();
        }
        int h = 0;
        h = this.font.getHeight();
        if (h <= iconHeight) {
            h = iconHeight;
        }

        Vector items = TextRenderer2.splitLines(this.getText(), "\n");
        int itemHeight = h + this.marginX * 2;
        this.height = itemHeight * items.size();

        // the configured minimum height is not applied to plain TextItem instances
        if (!this.getClass().equals(labelClass)) {
            // Optional minimum height from the resources; when it is null, the computed height
            // stays.
            Integer minHeight = (Integer) Resources.instance.get(10400001);
            if (minHeight != null) {
                this.height = Math.max(this.height, minHeight.intValue());
            }
        }
        // The layout is built for the width left after the icon, and it is what paint draws, so
        // every text or icon change has to pass through here.
        this.layout = this.layoutText(this.getFont(), (this.text == null) ? "" : this.text, this.getWidth() - ((this.icon != null) ? this.icon.getWidth() : 0));
        this.height = Math.max(layout.pageData.height, this.height);
    }

    /**
     * A listener already present (by equals) is not added again, so it is notified once per
     * activation.
     */
    public void addListener(ResultListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    /**
     * Draws in stages inside a clip set to the item's bounds, and restores the caller's clip at
     * the end. First a fill chosen by highlight and parent-tag state, then an optional image
     * background for alignment 1. Then the frame, the tiled image or a dotted focus border, then
     * the icon, and last each layout line with an optional shadow.
     */
    @Override
    public void paint(ClippedGraphics graphics) {
        TextRenderer renderer = new TextRenderer();
        renderer.setGraphics(graphics);

        int initialHeight = graphics.getClipHeight();
        int initialWidth = graphics.getClipWidth();
        int initialY = graphics.getClipY();
        int initialX = graphics.getClipX();

        String inText = (this.text == null) ? "" : this.text;
        TextRenderer2.splitLines(inText, "\n");

        // itemY holds the horizontal origin from getMarginLeft and itemX the vertical origin from
        // getOrientation; every draw call below passes them in that order.
        int itemY = this.getMarginLeft();
        int itemX = this.getOrientation();
        graphics.setClip(itemY, itemX, this.getWidth(), this.getHeight());

        // Highlighted items with drawsBackground tile resource image 3, centred vertically.
        // Otherwise, items matching the parent tag fill with highlightColor, unhighlighted
        // non-matching items fill with backgroundColor or gray, and the rest fill with
        // highlightColor.
        if (this.isHighlighted() && this.drawsBackground) {
            Image img = (Image) Resources.instance.get(3);
            if (img != null) {
                for (int w = 0; w <= this.getWidth(); w += img.getWidth() - 1 + 1) {
                    int halfHeight = this.getHeight() / 2;
                    graphics.drawImage(img, w, halfHeight + itemX, Graphics.VCENTER | Graphics.LEFT);
                }
            }
        } else if (this.matchesParentTag() && this.drawsBackground) {
            graphics.setColor(this.highlightColor);
            graphics.fillRect(itemY, itemX, this.width, this.height);
        } else if (!this.matchesParentTag() && !this.highlighted) {
            graphics.setColor((this.backgroundColor != 0xffffffff) ? this.backgroundColor : Colors.COLOR_GRAY);
            graphics.fillRect(itemY, itemX, this.width, this.height);
        } else {
            graphics.setColor(this.highlightColor);
            graphics.fillRect(itemY, itemX, this.width, this.height);
        }

        if (this.isHighlighted() && this.useFocusStyle) {
            renderer.setColor(this.highlightColor);
        } else {
            renderer.setColor(this.normalBackground);
        }

        Image paintBackground = null;
        // With alignment 1, the focus image (own, else resource 2) is picked when the item is
        // highlighted with focus style, otherwise the own background (else resource 1). The
        // painter or paintBackground is used only when neither image exists.
        if (this.alignment == 1) {
            if (this.isHighlighted() && this.useFocusStyle) {
                paintBackground = (this.focusBackground2 == null) ? (Image) Resources.instance.get(2) : this.focusBackground2;
            } else {
                paintBackground = (this.background == null) ? (Image) Resources.instance.get(1) : this.background;
            }

            if (paintBackground == null) {
                if (this.painter != null) {
                    painter.drawSeparator(this, graphics, itemY, itemX, this.width, this.height);
                } else {
                    this.paintBackground(graphics);
                }
            }
            
        }

        // background frame
        if (this.frameImages != null) {
            graphics.drawImage(this.frameImages[0], itemY, itemX, Graphics.TOP | Graphics.LEFT);

            // The clip stops short of the right cap so the middle tiles, drawn width/tileWidth + 1
            // times to overshoot, cannot cover it; the full clip is restored before the right cap
            // is drawn against the right edge.
            graphics.setClip(itemY, itemX, this.getWidth() - this.frameImages[2].getWidth(), this.getHeight());
            for (int i = 0; i < this.getWidth() / this.frameImages[1].getWidth() + 1; i++) {
                graphics.drawImage(this.frameImages[1], this.frameImages[0].getWidth() + (this.frameImages[1].getWidth() * i), itemX, Graphics.TOP | Graphics.LEFT);
            }
            
            graphics.setClip(itemY, itemX, this.getWidth(), this.getHeight());
            graphics.drawImage(this.frameImages[2], this.getWidth(), itemX, Graphics.TOP | Graphics.RIGHT);

        } else if (paintBackground != null) {
            for (int w = 0; w <= this.getWidth(); w += paintBackground.getWidth() - 1 + 1) {

                graphics.drawImage(paintBackground, w, this.getHeight() / 2 + itemX, Graphics.VCENTER | Graphics.LEFT);
            }
        } else {
            // Without any background image, a highlighted focus-styled item gets a dotted border
            // one pixel inside its bounds; the stroke goes back to SOLID so later drawing is
            // unaffected.
            if (this.isHighlighted() && this.useFocusStyle) {
                graphics.setColor(this.borderColor);
                graphics.setStrokeStyle(Graphics.DOTTED);
                graphics.drawRect(itemY, itemX, this.getWidth() - 1, this.getHeight() - 1);
                graphics.setStrokeStyle(Graphics.SOLID);
            }

            if (this.isHighlighted() && this.useFocusStyle) {
                renderer.setColor(this.highlightColor);
            } else {
                renderer.setColor(this.normalBackground);
            }
        }

        // Unattached centred items are filled with normalBackground on top of whatever background
        // was drawn above.
        if (!this.attached && this.alignment == 1) {
            graphics.setColor(this.normalBackground);
            graphics.fillRect(itemY, itemX, this.width, this.height);
        }

        Font drawFont = this.getFont();
        if (this.getFont() != null) {
            renderer.setFont(drawFont);        
        }
        // itemWidth serves only to centre the icon and lines for priority 1; when wrapping
        // applies, it becomes the width of the wrapped string.
        int itemWidth = drawFont.stringWidth(inText);
        // 4 px gap between icon and text, the same gap getTotalWidth counts.
        int iconWidth = (this.icon != null) ? this.icon.getWidth() + 4 : 0;

        if (itemWidth + iconWidth > this.getWidth() && this.wrapText) {
            String wrappedText = TextUtil.wrapText(inText, drawFont, this.getWidth() - iconWidth, true);
            itemWidth = drawFont.stringWidth(wrappedText);
        }

        if (this.icon != null) {
            // The icon is centred vertically in the item.
            int iconY = itemX + (this.getHeight() - this.icon.getHeight()) / 2;
            if (this.priority == 0) {
                graphics.drawImage(this.icon, itemY + 2, iconY, Graphics.TOP | Graphics.LEFT);
                if (this.selectedIcon != null) {
                    graphics.drawImage(this.selectedIcon, itemY + 2, iconY, Graphics.TOP | Graphics.LEFT);
                }
            } else if (this.priority == 2) {
                // no icon is drawn for right-aligned text
            } else if (this.priority == 1) {
                // The icon sits left of the centred text. E.g. width 100, itemWidth 40 and
                // iconWidth 20 put the icon at itemY+50-20-10 = itemY+20 and the text at
                // itemY+50-20+10 = itemY+40, just past a 16 px icon and its 4 px gap.
                graphics.drawImage(this.icon, itemY + this.getWidth() / 2 - itemWidth / 2 - (iconWidth + 0) / 2, iconY, Graphics.TOP | Graphics.LEFT);
                if (this.selectedIcon != null) {
                    graphics.drawImage(this.selectedIcon, itemY + this.getWidth() / 2 - itemWidth / 2 - (iconWidth + 0) / 2, iconY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        if (this.isHighlighted() && this.useFocusStyle) {
            renderer.setColor(this.focusTextColor);
        } else {
            renderer.setColor(this.textColor);
        }
        // Unfocused items always draw text in grey, overriding both colours chosen above.
        if (!this.isFocused()) {
            renderer.setColor(0x888888);
        }

        // clipRegion replaces the item clip for the text only and is given in absolute
        // coordinates.
        if (this.clipRegion != null) {
            graphics.setClip(this.clipRegion.left, this.clipRegion.top, this.clipRegion.width, this.clipRegion.height);
        }

        // updateHeight normally builds the layout; this covers a paint that comes before any
        // height update.
        if (this.layout == null) {
            this.layout = this.layoutText(this.getFont(), (this.text == null) ? "" : this.text, this.getWidth() - ((this.icon != null) ? this.icon.getWidth() : 0));
        }

        int drawY = this.getOrientation();
        // Each layout line gets an equal share of the item height, and an empty layout divides by
        // 1 to avoid dividing by zero. E.g. height 48 with 3 lines gives 16 per line.
        int fontHeight = this.height / ((this.layout.items.size() == 0) ? 1 : this.layout.items.size());

        // centerVertically uses the font height per line instead and moves the block down by half
        // the spare height. E.g. height 60, 2 lines and font 14 give drawY + (60-28)/2 = drawY +
        // 16.
        if (this.centerVertically) {
            fontHeight = this.getFont().getHeight();
            drawY += (this.height - (((this.layout.items.size() == 0) ? 1 : this.layout.items.size())) * fontHeight) / 2;
        }

        for (int i = 0; i < layout.items.size(); i++) {
            String item = (String) layout.items.elementAt(i);
            // Centres the font inside each line slot: a slot of 16 with a 12 px font starts the
            // text 2 px down.
            int textY = (fontHeight / 2) - (drawFont.getHeight() / 2);
            // The shadow pass draws the same string one pixel higher after setting shadowColor on
            // graphics, then restores the previous graphics colour.
            if (this.hasShadow) {
                int initialColor = graphics.getColor();
                graphics.setColor(this.shadowColor);
                if (this.priority == 0) {
                    renderer.drawString(item, itemY + iconWidth + 2, drawY + textY - 1, Graphics.TOP | Graphics.LEFT);
                } else if (this.priority == 2) {
                    renderer.drawString(item, this.getWidth() + itemY - 2, drawY + textY - 1, Graphics.TOP | Graphics.RIGHT);
                } else if (this.priority == 1) {
                    renderer.drawString(item, itemY + this.getWidth() / 2 - itemWidth / 2 + (iconWidth) / 2, drawY + textY - 1, Graphics.TOP | Graphics.LEFT);
                }
                graphics.setColor(initialColor);
            }

            if (this.priority == 0) {
                renderer.drawString(item, itemY + iconWidth + 2, textY + drawY, Graphics.TOP | Graphics.LEFT);
            } else if (this.priority == 2) {
                
                renderer.drawString(item, this.getWidth() + itemY - 2, textY + drawY, Graphics.TOP | Graphics.RIGHT);
                
            } else if (this.priority == 1) {
                renderer.drawString(item, itemY + this.getWidth() / 2 - itemWidth / 2 + (iconWidth) / 2, textY + drawY, Graphics.TOP | Graphics.LEFT);
            }
            
            drawY += fontHeight;
        }
        painted = true;
        graphics.setClip(initialX, initialY, initialWidth, initialHeight);
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setFocusTextColor(int color) {
        this.focusTextColor = color;
    }

    /**
     * Text width plus the icon and its 4px gap, cached until setText, setIcon or loadIcon.
     */
    @Override
    public int getTotalWidth() {
        // Measured with the font field rather than getFont(), and with the same 4 px icon gap that
        // paint uses.
        if (this.cachedWidth == -1) {
            String text = this.getText();
            int textWidth = this.font.stringWidth(text);
            int iconWidth = (this.icon != null) ? this.icon.getWidth() + 4 : 0;
            this.cachedWidth = textWidth + iconWidth;
        }
        return this.cachedWidth;
    }

    /**
     * Only focused items notify listeners; the return value tells the caller whether to repaint.
     */
    protected boolean activate() {
        boolean requestRepaint = false;  
        if (this.isFocused()) {
            this.notifyListeners();
            requestRepaint = true;
        }
        return requestRepaint;
    }

    protected void notifyListeners() {
        // Null entries are skipped, and listeners run in registration order on the calling thread.
        for (int i = 0; i < this.listeners.size(); i++) {
            ResultListener listener = (ResultListener) this.listeners.elementAt(i);
            if (listener != null) {
                listener.onResult(this);
            }
        }
    }

    public void setIcon(Image image) {
        this.icon = image;
        // Clears the cached width and recomputes the height and layout for the new icon width.
        this.cachedWidth = -1;
        this.updateHeight();
    }

    /**
     * Height and layout are left unchanged; paint reads this image only when alignment is 1.
     */
    public void setBackgroundImage(Image image) {
        this.background = image;
    }

    /**
     * Coordinates are ignored; a press activates the item, which notifies listeners and asks for a
     * repaint only if it is focused.
     */
    @Override
    protected boolean onPointerDown(int x, int y) {
        return this.activate();
    }

    /**
     * FIRE always reports a repaint, whether or not activate notified anyone; other keys go to the
     * superclass.
     */
    @Override
    protected boolean onKeyPressed(int key) {
        boolean requestRepaint = false;
        int gameAction = GameCanvas2.instance.getGameAction(key);
        if (gameAction == Canvas.FIRE) {
            this.activate();
            requestRepaint = true;
        } else {
            requestRepaint = super.onKeyPressed(key);
        }
        return requestRepaint;
    }

    public String getText() {
        return this.text;
    }

    /**
     * A null name leaves the current icon, and a failed load only prints its trace, leaving the
     * previous icon, cached width and height as they were.
     */
    public void loadIcon(String resName) {
        if (resName != null) {
            try {
                this.icon = Resources.instance.loadImage(resName);
                this.cachedWidth = -1;
                this.updateHeight();
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Every text change clears the cached width and recomputes the height and layout.
     */
    public void setText(String text) {
        this.text = text;
        this.cachedWidth = -1;
        this.updateHeight();
    }
}
