/*
 * Writes length bytes of inb, starting at offset, to the given stream, and returns an int.
 */
package com.welvitro.mobile.train;

import java.io.IOException;
import java.io.OutputStream;

public interface ByteStreamWriter {
    public int write(byte[] inb, int offset, int length,
                     OutputStream stream) throws IOException;
}
