/*
 * An exception type built on GameException2, with or without message text.
 */
package com.welvitro.mobile.train;

public class GameLabel extends GameException2 {
    public GameLabel() {
    }

    public GameLabel(String text) {
        super(text);
    }
}
