/*
 * Packs single bits into bytes, first bit in the highest position. writeBit shifts each bit into
 * current, and every eighth bit sends that byte to buffer. Call flush before toByteArray so that a
 * partial byte is padded with zero bits and written.
 */
package com.welvitro.mobile.train;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class BitWriter {
    ByteArrayOutputStream buffer;
    byte[] current;
    byte bitCount;

    BitWriter() {
        buffer = new ByteArrayOutputStream();
        current = new byte[1];
        current[0] = 0;
        bitCount = 0;
    }

    void writeBit(byte value) throws IOException {
        current[0] = (byte) (current[0] << 1);
        // value should be 0 or 1, because anything larger carries into the higher bits; for
        // example, bits 1,0,1 and then flush give 10100000.
        current[0] += value;
        bitCount++;
        if (bitCount == 8) {
            buffer.write(current);
            current[0] = 0;
            bitCount = 0;
        }
    }

    void flush() throws IOException {
        while (bitCount != 0) {
            writeBit((byte) 0);
        }
        buffer.flush();
    }

    byte[] toByteArray() {
        byte[] result = null;
        try {
            buffer.flush();
            result = buffer.toByteArray();
        } catch (IOException ioe) {
            // ignored
        }
        return result;
    }
}
