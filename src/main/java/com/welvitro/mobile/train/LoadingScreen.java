package com.welvitro.mobile.train;

public class LoadingScreen extends FingerPaintScreen {

	public void refresh() {

		super.refresh();
		
		// Loaded once into frameImage. A failed load is only logged, leaving it null, so the
		// next refresh tries again.
		if( frameImage == null )
		{
			try {
				frameImage = PaintScreen.loadImage2(getMaxKey() + PaintScreen.themePath + "/" + FingerPaintScreen.backgroundFile );
			} catch (Exception e) {
				PaintScreen.logLine("BS " + e );
			}
		}
		needsRedraw = true;	

		onSizeChanged( getWidth(), getHeight() );
		onCommand("more");

		// enable
		nextEnabled = true;
		showAddButton = true;
		showSubButton = true;
		showEraser = true;
		showExtra = true;
		starsEnabled = false;

		// set to finger mode
		tool = 2;
		// The chosen tool is recorded in settings as well as on the screen.
		GameSettings2.instance.setValue(GameSettings2.fingerPaintKey, new Integer(tool));

		if (PaintScreen.paidLevel > 5) {
			hasCamera = true;
		}		
		
		onReadyHook();
		PaintScreen.unlock((String) PaintScreen.defaultValues.get("finger"));

	}

}
