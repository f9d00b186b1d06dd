package com.welvitro.mobile.train;

class Dimensions {
    int width, height, depth;

    private final OthelloBoard owner;

    /**
     * Package-private, so OthelloBoard can create one.
     */
    Dimensions(OthelloBoard owner) {
        this.owner = owner;
    }
}
