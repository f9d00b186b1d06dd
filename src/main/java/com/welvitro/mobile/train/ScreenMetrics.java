/*
 * Sizes a square board with cellCount cells per side, three by default, centred in the host
 * GameCanvas. layout must run before the margin, cell, stroke and padding fields are read.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class ScreenMetrics {

    public int marginTop;
    public int marginLeft;
    public int marginRight;
    public int marginBottom;
    public int sideLength;
    public int squareSide;
    public int cellSize;
    public int strokeWidth;
    public int padding;
    private final GameCanvas host;
    public int cellCount;
    public int densityUnit;

    public ScreenMetrics(GameCanvas host) {
        this.host = host;
        this.cellCount = 3;
        densityUnit = (TFile.getMetrics().densityDpi / 10);
    }

    public void layout(PaintScreen g) {
        // The square is the smaller side of the given screen minus densityUnit. For example,
        // 480x800 at 240 dpi gives 456 and cells of 152. The margins below use the host's size
        // instead.
        squareSide = Math.min(g.getWidth() - densityUnit, g.getHeight() - densityUnit);
        this.sideLength = this.squareSide;
        this.cellSize = this.sideLength / this.cellCount;

        // Offset the board to keep it centered in the view.
        marginTop = (host.getHeight() - squareSide) / 2;

        // Offset the board to keep it centered in the view.
        marginLeft = (host.getWidth() - sideLength) / 2;
        marginRight = (host.getWidth() - sideLength) / 2;
        marginBottom = (host.getHeight() - squareSide) / 2;

        strokeWidth = TFile.getMetrics().densityDpi / 50;
        // The stroke is a fiftieth of the dpi, with a minimum of 2 pixels.
        if (strokeWidth < 2) strokeWidth = 2;

        // Padding uses the host's layout4 cell size, not the cellSize computed above.
        padding = host.layout4.cellSize / 10;
    }
}
