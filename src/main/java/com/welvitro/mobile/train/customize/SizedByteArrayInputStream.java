/*
 * Byte-array input stream that sets its readable range to the whole buffer, starting at zero.
 */
package com.welvitro.mobile.train.customize;

import java.io.ByteArrayInputStream;

public class SizedByteArrayInputStream extends ByteArrayInputStream {
    public SizedByteArrayInputStream(byte[] buffer) {
        super(buffer);
        this.count = buffer.length;
        this.pos = 0;
    }

}
