/*
 * Callback taking a TrackPosition event through its single handle method.
 */
package com.welvitro.mobile.train;

public interface EventHandler {
    void handle(TrackPosition event);
}
