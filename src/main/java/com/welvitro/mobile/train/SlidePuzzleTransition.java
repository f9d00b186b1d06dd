/*
 * Timed scene shown after a slide puzzle is solved. start disables the canvas, creates the effect
 * and may queue a sound. paint advances and draws the effect. end counts the achievement,
 * re-enables the canvas, loads the next image and starts a new game.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class SlidePuzzleTransition extends Scene
{
	private final PuzzleCanvas screen;

	PointSet effect;

	SlidePuzzleTransition(PuzzleCanvas screen)
	{
		this.screen = screen;
		this.effect = null;
	}

	@Override
	public void paint(ClippedGraphics g)
	{
		g.setClip(0, 0, screen.getWidth(), screen.getHeight());
		effect.update();
		effect.draw(g);
	}

	@Override
	public void end()
	{
		BaseScreen.incrementAchievement((String)BaseScreen.defaultValues.get("slidepuzzleI"), 1, 10);

		screen.setEnabled(true);
		screen.nextImage();
		screen.newGame();

		// The solving flag is cleared only after the new game has been set up.
		PuzzleCanvas.setSolving(screen, false);
	}

	@Override
	public boolean isDone()
	{
		// Returns true until 5000 ms have passed since time, and false afterwards.
		return TFile.nanoTimeMs() - time < 5000;
	}

	@Override
	public void start()
	{
		screen.setEnabled(false);

		effect = PointSet.createDefault(screen.getWidth(), screen.getHeight());
		if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey))
			screen.timer.enqueue(BaseScreen.soundFolder + "/matchedall" + BaseScreen.oggExtension);
	}
}
