/*
 * Builds a chart series from parallel arrays, adding each y value together with the Border at the
 * same index.
 */
package com.welvitro.mobile.train;

public class LineChart extends ChartSeries2 {
    public LineStyle style2 = new LineStyle(4.0F, ObjectFactory.createLabel(Colour.DEFAULT_LINE), 1);
    public int maxHeight = 80;

    public LineChart(double[] y, Border[] screen) {
        // screen needs at least y.length entries, or indexing it throws.
        for (int i = 0; i < y.length; i++) {
            this.add(y[i], screen[i]);
        }
    }

    
}
