package com.welvitro.mobile.train;

/**
 * Unchecked exception raised by the game.
 */
public class GameException2 extends RuntimeException {

	/**
	 * Constructs a game exception without a message.
	 */
	public GameException2() {
	}

	/**
	 * Constructs a game exception with a descriptive message.
	 * 
	 * @param message
	 *            descriptive information on the exception being thrown.
	 */
	public GameException2(String message) {
		// The message is passed to RuntimeException, where getMessage returns it.
		super(message);
	}

}
