package com.welvitro.mobile.train;

/**
 * Abstract base holding a size and a double array; subclasses supply getValues.
 */
abstract class VertexHolder {
    protected int size;
    protected double[] values;

    abstract double[] getValues();
}
