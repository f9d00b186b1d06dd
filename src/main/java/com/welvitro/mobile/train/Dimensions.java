package com.welvitro.mobile.train;

class Dimensions {
    int width, height, depth;

    private final OthelloBoard owner;

    /**
     * Private, so only code inside Dimensions can create one.
     */
    private Dimensions(OthelloBoard owner) {
        this.owner = owner;
    }
}
