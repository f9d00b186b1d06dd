package com.welvitro.mobile.train;

public class LoadingScreen extends FingerPaintScreen {

	public void refresh() {

		super.refresh();
		
		// Loaded once into a shared static. A failed load is only logged, leaving it null, so the
		// next refresh tries again.
		if( PaintScreen.frameImage == null )
		{
			try {
				PaintScreen.frameImage = PaintScreen.loadImage2(PaintScreen.getMaxKey() + PaintScreen.themePath + "/" + FingerPaintScreen.backgroundFile );
			} catch (Exception e) {
				PaintScreen.logLine("BS " + e );
			}
		}
		PaintScreen.needsRedraw = true;	

		onSizeChanged( getWidth(), getHeight() );
		onCommand("more");

		// enable
		PaintScreen.nextEnabled = true;
		PaintScreen.showAddButton = true;
		PaintScreen.showSubButton = true;
		PaintScreen.showEraser = true;
		PaintScreen.showExtra = true;
		PaintScreen.starsEnabled = false;

		// set to finger mode
		tool = 2;
		// The chosen tool is recorded in settings as well as on the screen.
		GameSettings2.instance.setValue(GameSettings2.fingerPaintKey, new Integer(tool));

		if (PaintScreen.paidLevel > 5) {
			PaintScreen.hasCamera = true;
		}		
		
		onReadyHook();
		PaintScreen.unlock((String) PaintScreen.defaultValues.get("finger"));

	}

}
