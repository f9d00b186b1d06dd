/*
 * Start-menu tile whose caption comes from the data cache and whose press picks the next screen.
 * The full version first sets paidLevel to 1 and rebuilds Navigator.titles, paid level 2 jumps to
 * the first registered screen, and otherwise a menu-type setting chooses between firing the
 * midlet's next action and showing a MenuCanvas.
 */
package com.welvitro.mobile.train;

class StartMenuScreen extends ImageTile {
	private final SplashMenu midlet;

	StartMenuScreen(SplashMenu mid, int paramInt1, int paramInt2, String bltext, int paramInt3, int paramInt4, int paramInt5, String image)
	{
		super(mid, paramInt1, paramInt2, bltext, paramInt3, paramInt4, paramInt5, image);
		this.midlet = mid;
	}

	@Override
	public void loadCaption()
	{
		label = AppGlobals.dataCache.getString("startmenu.start");
	}

	@Override
	public boolean handlePress(int paramInt, int x)
	{
		// Each listed key is mapped to PAID_EXCL_TAG; because paidLevel is now 1, the level-2
		// branch below is skipped for this press.
		if (SplashMenu.fullVersion)
		{
			BaseScreen.paidLevel = 1;
			Navigator.titles.clear();
			Navigator.titles.put("dots", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("music", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("scratch", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("paint", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("bricks", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("maze", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("math", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("cust.scratch", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("cust.puzzle", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("cust.paint", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("bricks2", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("reversi", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("fourinarow", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("tictactoe", BaseScreen.PAID_EXCL_TAG);
			Navigator.titles.put("slidepuzzle", BaseScreen.PAID_EXCL_TAG);
		}
		if (BaseScreen.paidLevel == 2)
		{
			// Shows, through resetAndShow, a new instance of the type of the first entry in
			// Navigator.screens.
			ScreenNavigator.resetAndShow(Navigator.instantiate(((CyclicItem) Navigator.screens.elementAt(0)).type));
		}
		else
		{
			Integer ms = (Integer) GameSettings2.instance.getValue(GameSettings2.menuType2Key);
			// An unset menu type defaults to 1; only 0 selects the navigator's "next".
			if (ms == null) {
				ms = new Integer(1);
			}
			if (ms.intValue() == 0) {
				ScriptedScreen.sharedInstance.fireEvent(midlet, 0, midlet.nextAction);
			} else {
				try {
					Class cls;
					// The MenuCanvas class is looked up once and cached in SplashMenu.imageClass
					// for later presses.
					if (SplashMenu.imageClass == null) {
						cls = SplashMenu.classForName("com.welvitro.mobile.train.MenuCanvas");
						SplashMenu.imageClass = cls;
					} else {
						cls = SplashMenu.imageClass;
					}
					MenuCanvas mc = (MenuCanvas) Navigator.instantiate(cls);
					// When the midlet reports a match for the new canvas, nothing is shown and no
					// info popup appears.
					boolean m = midlet.matches(mc);
					
					if (!m) {
						ScreenNavigator.resetAndShow(mc);
					}
					if (SplashMenu.buyEnabled)
					{
					    if (!m)
					    {
						    Navigator.showInfo("info-back-button-show", "startup.text", "back.png", true, null);
					    }
					}
				} catch (Exception e) {
					// Failures are only printed, and the press still counts as handled.
					e.printStackTrace();
				}
			}
		}
		return true;
	}
}
