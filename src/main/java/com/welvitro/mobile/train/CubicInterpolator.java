/*
 * Maps a fraction in 0..1 onto a smooth cubic curve through evenly spaced sample values, blending
 * the two samples around the fraction with their outer neighbours; valueCount must be at least 3.
 */
package com.welvitro.mobile.train;

public class CubicInterpolator implements Interpolator {
  /**
   * Returns v1 at interp 0 and v2 at interp 1, with end slopes of half of v2-v0 and half of v3-v1.
   */
  private float hermite(float v0, float v1, float v2, float v3, float interp) {
    return (v2 - v0) * 0.5f * (interp * interp * interp - 2.0f * interp * interp + interp) +
            ((2.0f * interp * interp * interp - 3.0f * interp * interp + 1) * v1 +
            (-2.0f * interp * interp * interp + 3.0f * interp * interp) * v2) +
            (v3 - v1) * 0.5f * (interp * interp * interp - interp * interp);
  }

  @Override
  public float interpolate(float value, float[] values, int valueCount) {
    // E.g. valueCount 5 and value 0.6: 4*0.6 = 2.4 gives base 2 and interp 0.4; the clamp keeps
    // base in 0..valueCount-2 even for values outside 0..1.
    int base = Math.min(Math.max((int) Math.floor((valueCount - 1) * value), 0), valueCount - 2);
    float interp = (valueCount - 1) * value - base;
    float result;
    // At either end the edge sample is repeated as the missing outer neighbour.
    if (base == 0) result = hermite(values[0], values[0], values[1], values[2], interp);
    else
    if (base == valueCount - 2)
      result = hermite(values[valueCount - 3], values[valueCount - 2], values[valueCount - 1], values[valueCount - 1], interp);
    else
      result = hermite(values[base - 1], values[base], values[base + 1], values[base + 2], interp);
    return result;
  }
}
