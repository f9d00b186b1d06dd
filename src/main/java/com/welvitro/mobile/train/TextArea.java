/*
 * Multi-line text field for a MIDP canvas whose text, caret and line breaks live in a
 * WrappingTextEditor model. Key presses and taps either open a native input dialog or a keyboard
 * screen, or edit the model through multi-tap input inherited from the parent. Each editing method
 * asks for a repaint only when the model reports a change. paint reuses a cached background image
 * for each combination of highlight state, autoAdvance and size, then draws the visible lines over
 * it.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TextArea
  extends MultiTapTextInput
  implements TextEditor {

  /**
   * These colours and the font are overwritten from Resources.table by loadStyle, which the
   * constructor calls.
   */
  private int caretColor = 0x000000;
  private int labelColor = 0x000000;
  private int borderColor = 0x000000;
  private int highlightColor = 0x000000;
  private int textFont = 0x000000;
  protected int backgroundColor = 0xfefefe;
  /**
   * Set by highlight and cleared when up or down cannot move the caret; it gates caret moves and
   * character entry.
   */
  boolean editing = false;
  protected String label = null;
  public boolean useNativeEditor = false;
  /**
   * Bounds the native dialog's input. The constructor's maxSize argument goes to model.maxLines
   * instead, so this stays 250.
   */
  public int maxSize = 250;
  public boolean focused = false;
  public int rows;
  public WrappingTextEditor model;

  /**
   * Chains down to no label, 3 rows, capitalization 255 and maxSize -1.
   */
  public TextArea() {
    this(null, 3, 255);
  }

  public TextArea(int rows) {
    this(null, rows, 255);
  }

  public TextArea(String label, int rows, int capitalization) {
    this(label, rows, capitalization, -1);
  }

  /**
   * Order matters: rows is clamped before the model is sized, and setFont runs while model is
   * still null. loadStyle comes last, so its setFont call reaches the model.
   */
  public TextArea(String label, int rows, int capitalization, int maxSize) {
    super(capitalization);
    useNativeEditor = true;
    this.rows = rows;
    // Zero or negative rows fall back to 3.
    if (this.rows < 1) this.rows = 3;
    focusForeground = (Integer) Resources.table.get(1011);
    normalForeground = (Integer) Resources.table.get(1012);
    setFont(Fonts.headingFont);
    model = new WrappingTextEditor(this.rows, getWidth() - 4, font);
    model.maxLines = maxSize;
    setLabel(label);
    loadStyle();
  }

  @Override
  public void insert(String s) {
    cancelTapTimer();
    boolean changed = false;
    for (int i = 0; i < s.length(); i++) {
      char ch = s.charAt(i);
      changed |= model.insertChar(ch, true);
      model.moveCaretRight();
    }
    if (changed) GameCanvas2.instance.refresh();
  }

  @Override
  public void highlight() {
    super.highlight();
    editing = true;
  }

  @Override
  public void loadStyle() {
    super.loadStyle();
    caretColor = (Integer) Resources.table.get(1016);
    labelColor = (Integer) Resources.table.get(1018);
    borderColor = (Integer) Resources.table.get(1015);
    highlightColor = (Integer) Resources.table.get(1017);
    textFont = (Integer) Resources.table.get(1019);
    setFont((Font) Resources.table.get(10001));
    backgroundColor = (Integer) Resources.table.get(1003);
    focusForeground = labelColor;
    focusBackground = highlightColor;
    normalForeground = caretColor;
    normalBackground = borderColor;
  }

  @Override
  public void updateHeight() {
    // E.g. font height 16 and 3 rows give 16*4 + 6 = 70.
    height = font.getHeight() * (rows + 1) + 2 + 2 + 2;
  }

  @Override
  public void paint(ClippedGraphics graphics) {
    TextRenderer paintContext = new TextRenderer();
    paintContext.setGraphics(graphics);
    Rect3 container = new Rect3(4, 6, width - 2 - 6, height - 2 - font.getHeight() - 3 - 6);
    Rect3 container2 = new Rect3(1, 3, width - 2, height - 2 - font.getHeight() - 3);
    // The cache key holds highlight state, autoAdvance and the inner rectangle, which depends on
    // width, height and font height, so each combination is drawn once, logged, and reused.
    String identifier = "TextArea.paint, " + isHighlighted() + ", " + autoAdvance + ", " + container;
    Image image = (Image) AppGlobals.imageCache.get2(AppGlobals.cachedImagesKey, identifier);
    if (image == null) {
      Log.out.println(identifier);
      image = Image.createImage(getWidth(), getHeight());
      ClippedGraphics imageGraphics = new ClippedGraphics(image.getGraphics());
      // Unhighlighted fields get a solid fill from key 1011; highlighted ones repeat tile image 3
      // across the width in steps of the tile's width.
      if (!isHighlighted()) {
        int oldColor = imageGraphics.getColor();
        imageGraphics.setColor(((Integer) Resources.table.get(1011)).intValue());
        imageGraphics.fillRect(0, 0, getWidth(), getHeight());
        imageGraphics.setColor(oldColor);
      } else {
        Image tile = (Image) Resources.table.get(3);
        if (tile != null)
          for (int x = 0; x <= getWidth(); x += (tile.getWidth() - 1) + 1) {
            imageGraphics.drawImage(tile, x, getHeight() / 2, Graphics.VCENTER + Graphics.LEFT);
          }
      }
      if (isHighlighted() && autoAdvance) ThemeRenderer.instance.drawSelectedText(imageGraphics, container2, 0xfefefe);
      ThemeRenderer.instance.drawText(imageGraphics, container, 0xfefefe);
      AppGlobals.imageCache.put2(AppGlobals.cachedImagesKey, identifier, image);
    }
    graphics.drawImage(image, 0, 0, Graphics.TOP + Graphics.LEFT);
    int y = 3;
    paintContext.setColor(0x000000);
    String textToDraw = model.getText();
    // Draws at most rows lines starting at firstVisibleLine; elementAt throws past the last line,
    // which stops the loop early.
    for (int i = model.firstVisibleLine; i < model.firstVisibleLine + rows; i++) {
      IntPoint lineBreak;
      try {
        lineBreak = (IntPoint) model.lines.elementAt(i);
      } catch (Exception e) {
        break;
      }
      // When not editing, priority 2 right-aligns at width minus 4 and priority 1 centres; any
      // other nonzero priority draws nothing. Editing or priority 0 draws left-aligned at x 4.
      if (priority != 0 && !editing) {
        if (priority == 2) {
          paintContext.drawSubstring(textToDraw, lineBreak.posX, lineBreak.posY - lineBreak.posX, getWidth() - 4, y, Graphics.TOP + Graphics.RIGHT);
        } else if (priority == 1) {
          paintContext.drawSubstring(textToDraw, lineBreak.posX, lineBreak.posY - lineBreak.posX, getWidth() / 2, y, Graphics.TOP + Graphics.HCENTER);
        }
      } else {
        paintContext.drawSubstring(textToDraw, lineBreak.posX, lineBreak.posY - lineBreak.posX, 4, y, Graphics.TOP + Graphics.LEFT);
      }
      y += font.getHeight();
    }
    // Runs after the lines, so the parent draws on top of them.
    super.paint(graphics);
    if (editing) {
    }
  }

  @Override
  public void backspace() {
    if (model.backspace()) GameCanvas2.instance.refresh();
  }

  @Override
  public void moveCaretRight() {
    if (model.moveCaretRight()) GameCanvas2.instance.refresh();
  }

  @Override
  public void moveCaretLeft() {
    if (model.moveCaretLeft()) GameCanvas2.instance.refresh();
  }

  @Override
  public void delete() {
    if (model.getCaretPosition() < model.length2()) {
      model.moveCaretRight();
      if (model.backspace()) GameCanvas2.instance.refresh();
    }
  }

  @Override
  protected TextEditor2 getKeyMap() {
    return model;
  }

  @Override
  public boolean onPointerDown(int x, int y) {
    if (autoAdvance) {
      if (useNativeEditor) {
        InputField.nativeDialog.setItemHandler(this);
        InputField.nativeDialog.setString(getText());
        InputField.nativeDialog.setTitle(label);
        InputField.nativeDialog.setMaxSize(maxSize);
        try {
          InputField.nativeDialog.setConstraints(0);
        } catch (Exception e) {
          EventLog.INSTANCE.log(new StringBuffer().append("TextArea::pointerClicked(").append(x).append(",").append(y).append(") ").append(e.getMessage()).toString());
        }
        ScreenNavigator.showRoot(InputField.nativeDialog);
      } else {
        KeyboardScreen textWidgetUpdater = new LabelUpdater(this, label, maxSize, 255, language, inputListener, keypad);
        textWidgetUpdater.inputField.setText(getText());
        ScreenNavigator.showRoot(textWidgetUpdater);
      }
    }
    return true;
  }

  @Override
  public synchronized boolean onKeyPressed(int keyCode) {
    boolean changed = false;
    // With useNativeEditor, digits, star and pound open the native dialog and the method returns
    // false.
    if (useNativeEditor && (keyCode == Canvas.KEY_POUND || keyCode == Canvas.KEY_STAR || (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9))) {
      InputField.nativeDialog.setItemHandler(this);
      InputField.nativeDialog.setString(getText());
      InputField.nativeDialog.setTitle(label);
      InputField.nativeDialog.setMaxSize(maxSize);
      try {
        InputField.nativeDialog.setConstraints(0);
      } catch (Exception e) {
      }
      ScreenNavigator.showRoot(InputField.nativeDialog);
    } else {
      cancelTapTimer();
      // tapReset is read before changeKey runs; when it was false and changeKey returns true while
      // editing, the caret moves one step right.
      boolean multiTap = tapReset;
      if (!multiTap && changeKey(keyCode) && editing) {
        model.moveCaretRight();
      }
      // -3/-4/-1/-2 are the left/right/up/down keys, -8 is clear
      boolean edited = keyCode == -3 && editing ? model.moveCaretLeft() : false;
      if (keyCode == -4 && editing) edited = model.moveCaretRight();
      // When up or down leaves the caret where it was, editing ends and the method returns false
      // without refreshing or rescheduling the tap timer.
      if (keyCode == -1 && editing) {
        int lastPos = model.getCaretPosition();
        edited = model.moveUp();
        if (lastPos == model.getCaretPosition()) {
          editing = false;
          return changed;
        }
      }
      if (keyCode == -2 && editing) {
        int lastPos = model.getCaretPosition();
        edited = model.moveDown();
        if (lastPos == model.getCaretPosition()) {
          editing = false;
          return changed;
        }
      }
      if (autoAdvance) {
        // Star or -8 deletes one character; star is left out of the test below, so its result
        // reaches changed through the else branch.
        if (keyCode == Canvas.KEY_STAR || keyCode == -8) {
          edited = model.backspace();
        }
        if (editing && (keyCode == Canvas.KEY_POUND || (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9))) {
          char ch = nextChar(keyCode);
          // A zero character ends the press early, skipping the refresh, the timer and lastKey.
          if (ch == '\0')
            return changed;
          changed = model.insertChar(ch, multiTap);
          if (tapReset) {
            model.moveCaretRight();
          }
        } else {
          changed = edited;
        }
      } else {
        changed = edited;
      }
      if (changed) GameCanvas2.instance.refresh();
      // The timer is rescheduled and the key remembered, so the next press can be compared with
      // this one.
      scheduleTapTimer();
      lastKey = keyCode;
    }
    return changed;
  }

  public String getText() {
    return model.getText();
  }

  @Override
  public void setEditable(boolean b) {
    // Only sets focused; editing and useNativeEditor are unchanged.
    focused = b;
  }

  @Override
  public void setFont(Font font) {
    super.setFont(font);
    // model is null during the constructor's first call.
    if (model != null) model.setFont(font);
  }

  public void setLabel(String label) {
    // Prepends a space, so a null label becomes " null" through StringBuffer.append.
    this.label = new StringBuffer().append(" ").append(label).toString();
  }

  @Override
  public void setText(String text) {
    // Replaces the model's text without asking for a refresh.
    model.setText(text);
  }
}
