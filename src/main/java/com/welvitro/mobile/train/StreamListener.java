/*
 * Receives a stream's total length through onLength and its bytes through onData.
 */
package com.welvitro.mobile.train;

public interface StreamListener {
    void onLength(long length);

    void onData(byte[] bytes);
}
