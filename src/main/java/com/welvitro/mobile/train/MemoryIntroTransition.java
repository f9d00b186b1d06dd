/*
 * Timed scene shown after a card board is completed. start disables the board, adds 10 to the
 * score when scoring is shown, creates the particle effect and may queue a sound. paint advances
 * and draws the effect clipped to the board. end counts the achievement and starts a new game.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class MemoryIntroTransition extends Scene
{
	private final CardSelection screen;

	PointSet effect;

	MemoryIntroTransition(CardSelection screen)
	{
		this.screen = screen;
		this.effect = null;
	}

	@Override
	public void paint(ClippedGraphics g)
	{
		g.setClip(0, 0, CardSelection.getBoard(screen).getWidth(), CardSelection.getBoard(screen).getHeight());
		// Relies on start having created the effect; painting before start throws
		// NullPointerException.
		effect.update();
		effect.draw(g);
	}

	@Override
	public void end()
	{
		try
		{			
			BaseScreen.incrementAchievement((String)BaseScreen.defaultValues.get("memoryI"), 1, 10);
			
			// Drawing stays suspended during startNewGame; the finally block re-enables the board
			// and clears the flag even if the achievement update or the new game throws.
			CardSelection.getBoard(screen).suspendedDraw = true;

			CardSelection.getBoard(screen).startNewGame();
		}
		finally
		{
			CardSelection.getBoard(screen).setEnabled(true);
			CardSelection.getBoard(screen).suspendedDraw = false;
		}
	}

	@Override
	public boolean isDone()
	{
		// Returns true until 3500 ms have passed since time, and false afterwards.
		return TFile.nanoTimeMs() - time < 3500;
	}

	@Override
	public void start()
	{
		CardSelection.getBoard(screen).setEnabled(false);

		if (BaseScreen.showScore)
			BaseScreen.score += 10;

		effect = PointSet.createDefault(CardSelection.getBoard(screen).getWidth(), CardSelection.getBoard(screen).getHeight());
		// The setting is cast to Boolean and unboxed, so the sound is queued only when it is true.
		if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey))
			CardSelection.getBoard(screen).messenger.enqueue(BaseScreen.soundFolder + "/matchedall" + BaseScreen.oggExtension);
	}
}
