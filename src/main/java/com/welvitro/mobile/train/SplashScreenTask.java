/*
 * Timed scene shown over a DotsScreen. start disables the view, may add score and queue a sound,
 * and creates the PointSet. paint draws the view's image centred after 750 ms and then updates and
 * draws that PointSet. end records an achievement, sends the more command and re-enables the view.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class SplashScreenTask extends Scene {
	private final DotsScreen view;

	SplashScreenTask(DotsScreen view) {
		this.view = view;
		this.scene = null;
	}

	@Override
	public void paint(ClippedGraphics g) {
		g.setClip(0, 0, view.getWidth(), view.getHeight());
		if (DotsScreen.getImage(view) != null) {
			// time is an inherited field; the image appears only when more than 750 ms have passed
			// since it.
			if (TFile.nanoTimeMs() - time > 750) {
				int x = (view.getWidth() - DotsScreen.getImage(view).getWidth()) / 2;
				int y = (view.getHeight() - DotsScreen.getImage(view).getHeight()) / 2;
				g.drawImage(DotsScreen.getImage(view), x, y, 20);
			}
		}
		// scene is created in start, so paint must not run before start.
		scene.update();
		scene.draw(g);
	}

	@Override
	public void end() {
		// The finally block clears suspendedDraw and re-enables the view even if onCommand throws.
		try {
			PaintScreen.incrementAchievement((String) PaintScreen.defaultValues
					.get("dotsI"), 1, 10);
			view.suspendedDraw = true;
			view.onCommand("more");
		} finally {
			view.suspendedDraw = false;
			view.setEnabled(true);
		}
	}

	PointSet scene;

	@Override
	public boolean isDone() {
		// True while fewer than 6000 ms have passed since time, false afterwards.
		return TFile.nanoTimeMs() - time < 6000;
	}

	@Override
	public void start() {
		view.setEnabled(false);
		if (PaintScreen.showScore) {
			// Adds 10 only when showScore is set.
			PaintScreen.score += 10;
		}
		if ((Boolean) GameSettings2.instance.getValue(GameSettings2.playSoundsKey)) {
			view.recorder.enqueue(PaintScreen.soundFolder + "/matchedall" + PaintScreen.oggExtension);
		}
		scene = PointSet.createDefault(view.getWidth(), view.getHeight());
	}
}
