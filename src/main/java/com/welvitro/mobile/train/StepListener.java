/*
 * Callback that receives an active group index and the calling CyclicTimer.
 */
package com.welvitro.mobile.train;

public interface StepListener {
    void onStep(int activeGroupIndex, CyclicTimer callerSource);
}
