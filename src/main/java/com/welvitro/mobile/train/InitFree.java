/*
 * Sets up the free variant. It creates the analytics object, sets the paid and full-version flags
 * and the ad id, then runs GameConfig().initConfiguration(). It then reads the saved "3.9", "4.0"
 * and comp4 settings to choose between PAID_ONLY_TAG and PAID_EXCL_TAG for five Navigator.titles
 * keys, and gives the other keys PAID_EXCL_TAG directly. It records a first-run timestamp under
 * "4.1" only when none exists. Finally, while fullVersion is true, it tries four ad loaders, each
 * in its own try block.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.WelvitroAnalytics;
import com.welvitro.mobile.train.customize.TFile;

import java.util.Calendar;

public class InitFree extends Init
{
	public InitFree()
	{
		analytics=new WelvitroAnalytics("UA-00000000-0");
		

		PaintScreen.paidLevel=1;
		SplashMenu.fullVersion=true; 
		
		TFile.setAdId("ca-app-pub-0000000000000000/0000000000");
		
		PaintScreen.minZoom=1;
		PaintScreen.debugEnabled=true;
		SplashMenu.paidVersion=false;
		
		new GameConfig().initConfiguration();
		
		// These settings are read only after initConfiguration has run. The casts throw
		// ClassCastException if a stored value has another type.
		final String v39=(String) GameSettings2.instance.getValue("3.9");
		final String v40=(String) GameSettings2.instance.getValue("4.0");
		final Boolean compatible4=(Boolean) GameSettings2.instance.getValue(GameSettings2.comp4Key);
		
		// PAID_ONLY_TAG is chosen when "3.9" or "4.0" is present, or when comp4 is explicitly
		// false; a null comp4 does not count as false. On a fresh install with none of these
		// saved, every such key gets PAID_EXCL_TAG. The same test repeats for bricks, dots, music,
		// scratch and paint.
		if (v39!=null || v40!=null || (compatible4!=null && !compatible4.booleanValue())) {
			Navigator.titles.put("bricks",PaintScreen.PAID_ONLY_TAG)  ;
		}
		else {
			Navigator.titles.put("bricks",PaintScreen.PAID_EXCL_TAG)  ;
		}
		
		if (v39!=null || v40!=null || (compatible4!=null && !compatible4.booleanValue()))
		{
			Navigator.titles.put("dots",PaintScreen.PAID_ONLY_TAG)  ;
		}
		else {
			Navigator.titles.put("dots",PaintScreen.PAID_EXCL_TAG)  ;
		}
		Navigator.titles.put("maze",PaintScreen.PAID_EXCL_TAG)  ;

		
		if (v39!=null || v40!=null || (compatible4!=null && !compatible4.booleanValue()))
		{
			Navigator.titles.put("music",PaintScreen.PAID_ONLY_TAG)  ;
		}
		else {
			Navigator.titles.put("music",PaintScreen.PAID_EXCL_TAG)  ;
		}

		Navigator.titles.put("math",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("cust.scratch",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("cust.puzzle",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("cust.paint",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("bricks2",PaintScreen.PAID_EXCL_TAG)  ;

		if (v39!=null || v40!=null || (compatible4!=null && !compatible4.booleanValue()))
		{
			Navigator.titles.put("scratch",PaintScreen.PAID_ONLY_TAG)  ;
		}
		else {
			Navigator.titles.put("scratch",PaintScreen.PAID_EXCL_TAG)  ;
		}
		
		if (v39!=null || v40!=null || (compatible4!=null && !compatible4.booleanValue()))
		{
			Navigator.titles.put("paint",PaintScreen.PAID_ONLY_TAG)  ;
		}
		else {
			Navigator.titles.put("paint",PaintScreen.PAID_EXCL_TAG)  ;
		}
		Navigator.titles.put("reversi",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("fourinarow",PaintScreen.PAID_EXCL_TAG)  ;
		Navigator.titles.put("tictactoe",PaintScreen.PAID_EXCL_TAG)  ;
		
		Navigator.titles.put("slidepuzzle",PaintScreen.PAID_EXCL_TAG)  ;
		
		// Only written when absent, so later runs keep the first stored value. That value is the
		// Date string of the current time, and save2 is called right after.
		final String value=(String) GameSettings2.instance.getValue("4.1");
		if (value==null)
		{
			final Calendar cal=Calendar.getInstance();
			GameSettings2.instance.setValue("4.1", ""+cal.getTime());
			GameSettings2.instance.save2();
		}
		
		// fullVersion was set true earlier in this constructor. Each loader has its own try, so an
		// exception in one is printed and the remaining loaders still run.
		if (SplashMenu.fullVersion)
		{
			try { TFile.loadAd(); } catch (final Exception e) { e.printStackTrace(); }
			try { TFile.loadAd2(); } catch (final Exception e) { e.printStackTrace(); }
			try { TFile.loadAd3(); } catch (final Exception e) { e.printStackTrace(); }
			try { TFile.loadAd4(); } catch (final Exception e) { e.printStackTrace(); }
		}
		
		
	}
	/**
	 * Stays null until an InitFree constructor assigns it.
	 */
	public static WelvitroAnalytics analytics=null;
}
