/*
 * Paint screen variant that sets its name and turns customization on before the inherited loader
 * runs, so both are in place while it loads.
 */
package com.welvitro.mobile.train;

public class PaintScreen2 extends WaterPaintScreen {

	@Override
	public void loadCustomizeItems(String fileName) {
		setName("cust.paint");
		customizeEnabled = true;
		super.loadCustomizeItems(fileName);
	}
}
