package com.welvitro.mobile.train;

public abstract class BigEndian {

    /**
     * Writes an integer to a byte array in big endian form, starting at the given offset.
     */
    public static void writeIntBigEndian(int i, byte[] record, int offset) {
        // Most significant byte first, so 0x01020304 becomes 01 02 03 04. offset + 3 must lie
        // inside record.
        record[offset++] = (byte) (i >>> 24);
        record[offset++] = (byte) (i >>> 16);
        record[offset++] = (byte) (i >>> 8);
        record[offset++] = (byte) i;
    }
}
