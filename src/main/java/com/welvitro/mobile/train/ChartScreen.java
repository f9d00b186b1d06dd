/*
 * Shows an RChart with optional help text on top. paint renders the stored chart into a new
 * offscreen image, writes each help line over it and copies the image out; with no chart stored it
 * paints a black panel with a notice. Size changes reach the chart only once one is stored.
 */
package com.welvitro.mobile.train;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public class ChartScreen  extends UiComponent implements DrawListener { // Chart
    private RChart renderer = null;
    private Hashtable settings = new Hashtable();
    private String helpText = null;

  /**
   * The help text is drawn over the chart from the next paint on; append adds it as another line.
   */
  @Override
  public void showHelp(String text, boolean append) {
    // Joined with a literal backslash-n pair, the same two characters paint splits on, so "a" then
    // appended "b" draws two lines.
    helpText = (append && helpText != null) ? helpText + "\\n" + text : text;
    invalidate();
  }

  /**
   * Has the chart drawn in full on the next paint.
   */
  @Override
  public void redrawChart(RChart chart, boolean layout, boolean buffered) {
    renderer = chart;
    chart.redrawNeeded = true;
    invalidate();
  }

  @Override
  public void updateHeight() {
    setHeight(getBottomPadding());
  }
  
  @Override
  public void handleStep(RChart source, int stepType) {
  }
  
  @Override
  public void handleDraw(RChart source, DrawTarget canvas) {
  }
  
  @Override
  public void paint(ClippedGraphics g) {
    if (renderer != null) {
      Image img = Image.createImage(getWidth(), getHeight());
      DrawTarget c = ObjectFactory.createStorage(img.getGraphics());
      renderer.paint(c);
      if (helpText != null) {
        String[] lines = ParseUtil.split(helpText, "\\n");
        // Line i is drawn at x 2 and y (i+1) times the default width, so the first line starts one
        // step down.
        for (int i = 0; i < lines.length; i++)
          c.drawString(lines[i], 2, (i + 1) * c.getDefaultWidth());
      }
      c.flush();
      // Anchor 20 is TOP|LEFT in MIDP Graphics.
      g.drawImage(img, 0, 0, 20);
    } else {
      g.setColor(0);
      g.fillRect(0, 0, width, height);
      g.setColor(16711422);
      g.drawString("No chart build yet!", 0, 0, 20);
    }
  }
  
  @Override
  public boolean onEvent(int eventType, int x, int y, int button, int keyCode) {
    return true;
  }
  
  @Override
  public void setHeight(int value) {
    super.setHeight(value);
    if (renderer != null)
      renderer.setHeight(value); 
  }
  
  @Override
  public void setWidth(int value) {
    super.setWidth(value);
    if (renderer != null)
        renderer.setWidth(value); 
  }
}
