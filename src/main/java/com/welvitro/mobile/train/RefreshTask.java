/*
 * Timer task that resets the tap state, moves the key map caret right, refreshes
 * GameCanvas2.instance, then cancels the tap timer.
 */
package com.welvitro.mobile.train;

import java.util.TimerTask;

class RefreshTask extends TimerTask
{
	/*
	 * Fields
	 */
	private final MultiTapTextInput game;
	MultiTapTextInput panel;

	/*
	 * Methods
	 */
	public RefreshTask( final MultiTapTextInput game, MultiTapTextInput panel )
	{
		this.game = game;
		this.panel = panel;
	}
	
	public void run()
	{
		game.resetTap();
		game.getKeyMap().moveCaretRight();
		GameCanvas2.instance.refresh();
		
		game.cancelTapTimer();
	}
}
