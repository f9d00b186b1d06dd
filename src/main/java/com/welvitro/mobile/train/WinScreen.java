/*
 * Runs a timed scene over the canvas. start blocks and disables the canvas, adds 10 to the score
 * when scores are shown, builds a canvas-sized point set and may play a sound. paint draws it, and
 * end runs "more" before unblocking and re-enabling the canvas.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class WinScreen extends Scene
{
	PointSet scene;
	private final PuzzleScreen canvas;
	
	WinScreen(PuzzleScreen canvas)
	{
		this.canvas = canvas;
		scene = null;
	}
	
	@Override
	public void paint(ClippedGraphics g)
	{
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
		scene.update();
		scene.draw(g);
	}
	
	@Override
	public void end()
	{
		try
		{
			canvas.suspendedDraw = true;
			PuzzleScreen.setBlocked(canvas, true);

			canvas.onCommand("more");
		}
		finally
		{
			canvas.setEnabled(true);
			PuzzleScreen.setBlocked(canvas, false);
			
			canvas.suspendedDraw = false;	
		}
	}
	
	@Override
	public boolean isDone()
	{
		// True while fewer than 3500 ms have passed since time.
		return (TFile.nanoTimeMs() - time) < 3500L;
	}
	
	@Override
	public void start()
	{
		PuzzleScreen.setBlocked(canvas, true);
		canvas.setEnabled(false);
		
		if ( PaintScreen.showScore ) 
			PaintScreen.score += 10;
		
		scene = PointSet.createDefault(canvas.getWidth(), canvas.getHeight());
		
		if ( ((Boolean)GameSettings2.instance.getValue(GameSettings2.playSoundsKey)) == true )
			canvas.mr.enqueue(PaintScreen.soundFolder + "/matchedall" + PaintScreen.oggExtension);
	}
};
