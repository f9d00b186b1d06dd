package com.welvitro.mobile.train;

/**
 * Callbacks from an RChart, one per step and one per draw, and its host's help and redraw.
 */
public interface DrawListener {

    void handleStep(RChart renderer, int index);

    void handleDraw(RChart renderer, DrawTarget target);

    /** Shows the chart's help text; append adds it to the text already shown. */
    void showHelp(String text, boolean append);

    /** Has the chart drawn again. */
    void redrawChart(RChart renderer, boolean layout, boolean buffered);
}
