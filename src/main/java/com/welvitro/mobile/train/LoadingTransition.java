/*
 * Runs a timed scene over the game screen. start disables the screen, creates a PointSet sized to
 * it and, when the sound setting is on, queues a sound; each paint clips to the full screen, then
 * advances and draws that set; end re-enables the screen. start must come before paint, because
 * snapshot is null until then.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class LoadingTransition extends Scene
{
	PointSet snapshot;
	private final FourInARowScreen canvas;

	LoadingTransition(FourInARowScreen canvas)
	{
		this.canvas = canvas;
		snapshot = null;
	}

	@Override
	public void paint(ClippedGraphics g)
	{
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		snapshot.update();
		snapshot.draw(g);
	}

	@Override
	public void end()
	{
		canvas.setEnabled(true);
	}

	@Override
	public boolean isDone()
	{
		// True while fewer than 3500 ms have passed since time.
		return TFile.nanoTimeMs() - time < 3500L;
	}

	@Override
	public void start()
	{
		canvas.setEnabled(false);
		snapshot = PointSet.createDefault(canvas.getWidth(), canvas.getHeight());
		if ((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey))
			canvas.tracker.enqueue(PaintScreen.soundFolder + "/matchedall" + PaintScreen.oggExtension);
	}
}
