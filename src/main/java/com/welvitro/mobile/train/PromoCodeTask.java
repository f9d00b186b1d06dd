/*
 * Runnable that puts the PROMOCODE system property into the screen's promocodelbl text item,
 * repaints the screen, then opens a progress dialog with a callback that wraps this task.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

class PromoCodeTask implements Runnable
{
	private final PreferencesScreen page;

	PromoCodeTask(PreferencesScreen page)
	{
		this.page = page;
	}

	public void run()
	{
		((TextItem)this.page.loadImage("promocodelbl"))
				.setText(System.getProperty("PROMOCODE"));
		this.page.repaint();
		TFile.showProgressDialog(new ProgressCallback(this));
	}
}
