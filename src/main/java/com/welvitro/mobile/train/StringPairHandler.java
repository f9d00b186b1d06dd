package com.welvitro.mobile.train;

/**
 * Receives name/value string pairs.
 */
public interface StringPairHandler {

    /**
     * Called for each name/value pair received.
     */
    void onPair(String name, String value);

}
