// Stand-in for LWUIT com.sun.lwuit.Graphics: draws through a javax.microedition.lcdui.Graphics; images and text are placed by their top-left corner.
package com.sun.lwuit;

/**
 * Only drawing, color and font calls are passed on to lcdui; LWUIT's clip, translate and alpha
 * methods have no counterpart in this stub.
 */
public class Graphics {

	private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;

	private final javax.microedition.lcdui.Graphics g;
	private Font font;

	Graphics(javax.microedition.lcdui.Graphics g) {
		this.g = g;
		this.font = new Font(g.getFont());
	}

	public void drawImage(Image img, int x, int y) {
		g.drawImage(img.image, x, y, TOP_LEFT);
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public int getColor() {
		return g.getColor();
	}

	public void setFont(Font font) {
		this.font = font;
		g.setFont(font.font);
	}

	public Font getFont() {
		return font;
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.drawArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
		g.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		g.drawLine(x1, y1, x2, y2);
	}

	public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public void drawString(String str, int x, int y) {
		g.drawString(str, x, y, TOP_LEFT);
	}
}
