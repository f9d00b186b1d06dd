/*
 * Scene between rounds. start disables the owner's input, adds 10 to a shown score, builds a
 * default board in mode 0, queues a sound and clears the image cache. paint draws that board. end
 * credits a math achievement by the math type and restarts the owner.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class RoundStarter extends Scene
{
	private final MathGame owner;
	private final int mode;
	PointSet board;
	
	RoundStarter(MathGame owner, int mode)
	{
		this.owner = owner;
		this.mode = mode;
		board = null;
	}

	public void paint(ClippedGraphics g)
	{
		g.setClip(0, 0, owner.getWidth(), owner.getHeight());

		// In mode 0, paint needs the board that start creates.
		if (mode == 0) {
			board.update();
			board.draw(g);
		}
	}

	public void end()
	{
		try
		{
			if (mode == 0) {
				Integer mathType = (Integer)GameSettings2.instance.getValue(GameSettings2.mathTypeKey);
				if (mathType == null || mathType.intValue() == 0) {
					PaintScreen.incrementAchievement((String)PaintScreen.defaultValues.get("mathI"), 1, 50);
				}
				else {
					PaintScreen.incrementAchievement((String)PaintScreen.defaultValues.get("mathII"), 1, 50);
				}
			}
			
			owner.suspendedDraw = true;
			owner.start();
		}
		finally
		{
			// Input is re-enabled even if restarting the owner throws.
			owner.setEnabled(true);
			owner.suspendedDraw = false;
		}
	}

	public boolean isDone()
	{
		return TFile.nanoTimeMs()-this.time < 3500;
	}

	public void start()
	{
		owner.setEnabled(false);

		if (PaintScreen.showScore) PaintScreen.score += 10;

		if (mode == 0) {
			board = PointSet.createDefault(owner.getWidth(), owner.getHeight());
		}
		if (((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)).booleanValue()) {
			owner.animator.enqueue(PaintScreen.soundFolder+"/matchedall"+PaintScreen.oggExtension);
		}
		PaintScreen.imageCache.clear();
	}
}
