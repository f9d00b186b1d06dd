package com.welvitro.mobile.train;

/**
 * Fill style of the charts: one colour, used to fill rectangles given by two corners, arcs and
 * polygons. Each call sets the colour on the target before it fills.
 */
public class Border {
	public Colour colour;
	public float scale = 1.0f;

	public Border(Colour colour) {
		this.colour = colour;
	}

	public Border(Colour colour, float scale) {
		this(colour);
		this.scale = scale;
	}

	/**
	 * Fills the rectangle between the corners (x1, y1) and (x2, y2), in either order.
	 */
	public void fillRect(DrawTarget canvas, int x1, int y1, int x2, int y2) {
		int w = x2 - x1;
		int h = y2 - y1;
		if (w < 0) {
			w *= -1;
		} else x2 = x1;
		if (h < 0) {
			h *= -1;
		} else y2 = y1;
		canvas.setFont(colour);
		canvas.fillRect(x2, y2, w, h);
	}

	public void fill(DrawTarget canvas, int x1, int y1, int x2, int y2) {
		fillRect(canvas, x1, y1, x2, y2);
	}

	public void paintArea(DrawTarget canvas, int x1, int y1, int x2, int y2) {
		fillRect(canvas, x1, y1, x2, y2);
	}

	public void draw(DrawTarget canvas, int x1, int y1, int x2, int y2) {
		fillRect(canvas, x1, y1, x2, y2);
	}

	/**
	 * As fillRect, with rounded corners.
	 */
	public void fillRoundRect(DrawTarget canvas, int x1, int y1, int x2, int y2) {
		int w = x2 - x1;
		int h = y2 - y1;
		if (w < 0) {
			w *= -1;
		} else x2 = x1;
		if (h < 0) {
			h *= -1;
		} else y2 = y1;
		canvas.setFont(colour);
		canvas.fillArea(x2, y2, w, h);
	}

	public void fillArc(DrawTarget canvas, int x, int y, int width, int height, int startAngle, int arcAngle) {
		canvas.setFont(colour);
		canvas.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public void fill(DrawTarget canvas, int x, int y, int width, int height, int startAngle, int arcAngle) {
		fillArc(canvas, x, y, width, height, startAngle, arcAngle);
	}

	/**
	 * Fills the polygon through the first nPoints points.
	 */
	public void fillPolygon(DrawTarget canvas, int[] xPoints, int[] yPoints, int nPoints) {
		canvas.setFont(colour);
		canvas.drawPolygon(xPoints, yPoints, nPoints);
	}

	public void drawPolygon(DrawTarget canvas, int[] xPoints, int[] yPoints, int nPoints) {
		fillPolygon(canvas, xPoints, yPoints, nPoints);
	}

	public void paintArea(DrawTarget canvas, int[] xPoints, int[] yPoints, int nPoints) {
		fillPolygon(canvas, xPoints, yPoints, nPoints);
	}
}
