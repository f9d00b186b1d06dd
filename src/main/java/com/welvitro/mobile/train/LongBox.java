/*
 * Wraps a long held in LongCodec's form. The int constructor and parse encode through LongCodec,
 * the boolean constructor keeps the value as is when raw and normalizes it otherwise, and toString
 * converts back with LongCodec.
 */
package com.welvitro.mobile.train;

public class LongBox {

    public static Class classMarker = new LongBox(0).getClass();
    public static LongBox ZERO = new LongBox(0);
    public long value = 0;

    public LongBox(int value) {
        this.value = LongCodec.encode(value);
    }

    public LongBox(boolean raw, long value) {
        this.value = (!raw) ? LongCodec.normalize(value) : value;
    }

    public static LongBox parse(String value) {
        return new LongBox(true, LongCodec.encode(value));
    }

    public String toString() {
        return LongCodec.toString(value);
    }
}
