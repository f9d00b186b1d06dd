package com.welvitro.mobile.train;

/**
 * Callbacks from an RChart, one per step and one per draw.
 */
public interface DrawListener {

    void handleStep(RChart renderer, int index);

    void handleDraw(RChart renderer, DrawTarget target);
}
