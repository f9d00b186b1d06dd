/*
 * Runs a timed loading scene on the canvas that the FrameLoop2 owns. start disables the canvas,
 * builds a PointSet the size of the canvas and may queue a sound. paint clips to the canvas, then
 * advances and draws that PointSet. end clears the pointer slot, reloads the level and enables the
 * canvas again.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class LoadingTask extends Scene {
	
	private final FrameLoop2 screen;

	PointSet frame;

	LoadingTask(FrameLoop2 screen) {
		this.screen = screen;
		// frame stays null until start runs, so paint must not be called before start.
		this.frame = null;

	}

	@Override
	public void paint(ClippedGraphics g) {
		g.setClip(0, 0, FrameLoop2.getCanvas(screen).getWidth(),
				FrameLoop2.getCanvas(screen).getHeight());
		frame.update();
		frame.draw(g);
	}

	@Override
	public void end() {

		try {
			// Drawing is suspended while the level reloads; the finally block enables the canvas
			// and drawing again even when the reload throws.
			FrameLoop2.getCanvas(screen).suspendedDraw = true;
			// An order of -1 means no slot. Any index outside the array is ignored rather
			// than cleared.
			if (FrameLoop2.getCanvas(screen).order > -1
					&& FrameLoop2.getCanvas(screen).order < FrameLoop2.getCanvas(screen).pointerBodies.length)
				FrameLoop2.getCanvas(screen).pointerBodies[FrameLoop2.getCanvas(screen).order] = null;
			FrameLoop2.getCanvas(screen).onCommand("clear");
			FrameLoop2.getCanvas(screen).reloading = false;
			FrameLoop2.getCanvas(screen).loadLevel();
			FrameLoop2.getCanvas(screen).thumbnailVisible = true;
		} catch (Exception localEx) {
			localEx.printStackTrace();
		} finally {
			FrameLoop2.getCanvas(screen).setEnabled(true);
			FrameLoop2.getCanvas(screen).suspendedDraw = false;
		}
	}

	@Override
	public boolean isDone() {
		// True while fewer than 3500 ms have passed since super.time.
		return TFile.nanoTimeMs() - super.time < 3500L;
	}

	@Override
	public void start() {
		FrameLoop2.getCanvas(screen).setEnabled(false);
		this.frame = PointSet.createDefault(FrameLoop2.getCanvas(screen).getWidth(),
				FrameLoop2.getCanvas(screen).getHeight());
		if (((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey))
				.booleanValue())
			FrameLoop2.getCanvas(screen).valueHolder.enqueue(PaintScreen.soundFolder + "/matchedall"
					+ PaintScreen.oggExtension);
	}
}
