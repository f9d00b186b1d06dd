/*
 * Sets the paid level, minimum zoom and debug flag, then runs Game3Setup.
 */
package com.welvitro.mobile.train;

public class InitFree3 extends Init3 {

	public InitFree3() {
		PaintScreen.paidLevel = 1;

		PaintScreen.minZoom = 3;

		PaintScreen.debugEnabled = true;

		new Game3Setup().configure();
	}

}
