/*
 * A focusable button component that holds text, an optional icon and a list of EventHandler2
 * listeners. Painting and width measurement are handed to the TextRenderer2 handler, which
 * receives the button itself. Height is the taller of the font and the icon plus twice marginX,
 * unless a fixed height was set. A pointer down, or a key that maps to game action 8, activates
 * the button, and listeners are told only while it is focused. Changing the text or the icon
 * clears the cached width, so the next getTotalWidth measures again.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class Button2 extends UiComponent {
  protected boolean focused = false;
  protected String text = "";
  protected Image icon = null;
  protected Vector listeners = new Vector();
  private int borderWidth = 1;
  public boolean visible3 = true;
  private boolean pressed2 = false;
  private int fixedHeight = -1;
  private int cachedWidth = -1;
  public TextRenderer2 handler;

  /**
   * setFont runs before loadStyle, which replaces the font with resource 10001; setText then
   * clears the width cache.
   */
  public Button2(String name, String label, TextRenderer2 handler) {
    this.name = name;
    font = Fonts.titleFont;
    setFont(font);
    loadStyle();
    setText(label);
    priority = 1;
    attached = true;
    this.handler = handler;
  }

  @Override
  public void highlight() {
    super.highlight();
  }

  @Override
  public void loadStyle() {
    super.loadStyle();
    marginX = Math.max(marginX, 10);
    setFont((Font) Resources.instance.getValue(10001));
  }

  @Override
  public void updateHeight() {
    // A fixedHeight of -1 means none is set. Example: font height 16, icon height 24 and marginX
    // 10 give 24 + 20 = 44, raised further if resource 10400001 holds a larger minimum.
    if (fixedHeight > -1) height = fixedHeight;
    else {
      int x = 0;
      if (icon != null) x = icon.getHeight();
      height = ((font.getHeight() > x) ? font.getHeight() : x) + marginX * 2;
      Integer integer = (Integer) Resources.instance.getValue(10400001);
      if (integer != null) height = Math.max(height, integer.intValue());
    }
  }

  @Override
  public void paint(ClippedGraphics g) {
    handler.paintTextBox(g, this);
  }

  public void addListener(EventHandler2 listener) {
    // Duplicates are skipped as judged by Vector.contains, so a listener is notified at most once
    // per activation.
    if (!listeners.contains(listener)) listeners.addElement(listener);
  }

  public boolean isPressed() { return pressed2; }

  public int getBorderWidth() { return borderWidth; }

  public Image getIcon() { return icon; }

  @Override
  public int getTotalWidth() {
    // The measured width is kept until setText or setIcon2 resets it to -1; with no handler, -1 is
    // returned.
    if (cachedWidth == -1 && handler != null) cachedWidth = handler.measureWidth(this);
    return cachedWidth;
  }

  @Override
  public Size getSize() {
    updateHeight();
    return new Size(handler.measureWidth(this), getHeight());
  }

  protected boolean activate() {
    boolean handledActivation = false;
    // Returns false and notifies nobody when the button is not focused.
    if (isFocused()) {
      notifyListeners();
      handledActivation = true;
    }
    return handledActivation;
  }

  protected void notifyListeners() {
    for (int position = 0; position < listeners.size(); position++) {
      EventHandler2 listener = (EventHandler2) listeners.elementAt(position);
      if (listener != null)
        listener.handle(this);
    }
  }

  @Override
  public boolean isInteractive() {
    return super.isInteractive();
  }

  public void removeListener(EventHandler2 listener) { listeners.removeElement(listener); }

  public void setPressed2(boolean pressed) { pressed2 = pressed; }

  @Override
  protected boolean onPointerDown(int x, int y) { return activate(); }

  @Override
  protected boolean onKeyPressed(int keyCode) {
    boolean handledKeyPress = false;
    int gameAction = GameCanvas2.instance.getGameAction(keyCode);
    // Game action 8 is reported as handled even when activate found the button unfocused.
    if (gameAction == 8) {
      activate();
      handledKeyPress = true;
    } else
      handledKeyPress = super.onKeyPressed(keyCode);
    return handledKeyPress;
  }

  public Image getIconAt(int x, int y) { return null; }

  /**
   * Only stores the value; height changes on the next updateHeight call.
   */
  @Override
  public void setHeight(int newHeight) { fixedHeight = newHeight; }

  public void setIcon2(String icon) {
    // A failed load is logged and keeps the old icon, and a null name leaves the icon unchanged,
    // but the width cache is cleared either way.
    if (icon != null) {
      try {
        this.icon = Resources.instance.loadImage(icon, true);
        updateHeight();
      } catch (Exception exc) {
        EventLog.INSTANCE.log(new StringBuffer().append("Button::setIcon(").append(icon).append(") ").append(exc.getMessage()).toString());
      }
    }
    cachedWidth = -1;
  }

  public void setText(String label) {
    text = label;
    cachedWidth = -1;
  }

  public String getText() { return text; }
}
