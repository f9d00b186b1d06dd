/*
 * Checked exception that may carry a message.
 */
package com.welvitro.mobile.train;

public class GameFailure extends Exception {

    public GameFailure()
    {
    }

    public GameFailure(String msg)
    {
        super(msg);
    }
}
