/*
 * Callback receiving a CheckItem on each step.
 */
package com.welvitro.mobile.train;

public interface StepListener2 {

    public void onStep(CheckItem value);
}
