/*
 * Installs a second game theme through static fields of the screen classes, like the other setup
 * class, but several choices depend on runtime data: display metrics from TFile pick tighter grid
 * spacing and small or large background images, and PaintScreen.paidLevel sizes the content lists.
 * Tool names are generated in loops instead of listed. Navigator.screens is cleared and refilled
 * with four screens, and MenuCanvas is registered in Navigator.screenReplacements. Screen classes
 * are resolved once through classForName and cached in static Class fields.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class Game3Setup
{

    public Game3Setup()
    {
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
     * same message, so configure can resolve classes inline.
     */
    static Class classForName(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException exception)
        {
            throw new NoClassDefFoundError(exception.getMessage());
        }
    }

	/**
	 * Runs top to bottom with no return value; a failing class lookup stops it partway, leaving
	 * the fields assigned so far in place.
	 */
	public void configure()
	{
		PaintScreen.imagesFolderName = "HaRaBoo";
		SplashMenu.splashMode = 3;
		SplashMenu.layoutScale = 1.5F;
		SplashMenu.buyEnabled = false;
		SplashMenu.musicEnabled = false;
		SplashMenu.lockEnabled = false;
		MenuCanvas.menuPath = "/menu3";
		MenuCanvas.overlayName = "menu-bow.png";
		PaintScreen.themePath = "/game3";
		PaintScreen.soundFolder = "sound3";
		PaintScreen.oggExtension = ".ogg";
		PaintScreen.scaleFactor = 1.7F;
		PaintScreen.tintOffset = 140;
		PaintScreen.progressImageName = "progress.png";
		PaintScreen.paidImageName = "progressbar.png";
		PaintScreen.track = "progressbarb.png";
		PaintScreen.useDoubleBuffer = false;
		PaintScreen.imageNames = (new String[] {
			"button-red.png", "button-bluegreen.png", "button-orange.png", "button-green.png", "button-pink.png", "button-green.png"
		});
		// Eighteen paths, which is typeCountA plus typeCountB below (6 + 12).
		Star.starImagePaths = (new String[] {
			"/star1.png", "/star2.png", "/star3.png", "/star4.png", "/star5.png", "/star6.png", "/c1.png", "/c2.png", "/c3.png", "/c4.png", 
			"/c5.png", "/c6.png", "/c7.png", "/c8.png", "/c9.png", "/c10.png", "/c11.png", "/c12.png"
		});
		Star.typeCountA = 6;
		Star.typeCountB = 12;
		// Both conditions must hold: a 5-inch screen at 240 dpi gets the smaller gaps and ten
		// rows, while an 8-inch screen or a 320 dpi screen leaves GameSettings2 as it was.
		if(TFile.getMetrics().inches < 7 && TFile.getMetrics().densityDpi < 300)
		{
			GameSettings2.smallGap = 12;
			GameSettings2.largeGap = 10;
			GameSettings2.rowCount = 10;
		}
		SplashMenu.customizeEnabled2 = false;
		SplashMenu.optionsEnabled = false;
		SplashMenu.copyrightOwner = "Sample Studio";
		SplashMenu.debugFlag = true;
		// Keys are menu item names; each maps to the button image shown for that item.
		SplashMenu.adImages.put("startmenu.start", new ImageResource("menu-button-play.png"));
		SplashMenu.adImages.put("startmenu.options", new ImageResource("menu-button-options.png"));
		SplashMenu.adImages.put("startmenu.buy", new ImageResource("menu-button-music.png"));
		SplashMenu.adImages.put("language", new ImageResource("menu-button-language.png"));
		SplashMenu.adImages.put("startmenu.quit", new ImageResource("menu-button-quit.png"));
		SplashMenu.adImages.put("startmenu.music", new ImageResource("menu-button-music.png"));
		// Both dimensions must be at most 1024 to get the smaller images; 1280 by 800 fails on
		// width and takes the "l" variants.
		if(TFile.getMetrics().widthPixels <= 1024 && TFile.getMetrics().heightPixels <= 1024)
		{
			MemoryGame.backgroundNames = (new String[] {
				"wood"
			});
			PuzzleScreen.backgroundFile = "wood.jpg";
			WaterPaintScreen.wallpaperFile = "wood.jpg";
			FingerPaintScreen.backgroundFile = "wood.jpg";
			MenuCanvas.backgroundFileName = "wmenus.jpg";
			SplashMenu.splashFileName = "menu_ws.jpg";
			SplashMenu.overlayFileName = "menu_hs.jpg";
		} else
		{
			MemoryGame.backgroundNames = (new String[] {
				"woodl"
			});
			PuzzleScreen.backgroundFile = "woodl.jpg";
			WaterPaintScreen.wallpaperFile = "woodl.jpg";
			FingerPaintScreen.backgroundFile = "woodl.jpg";
			MenuCanvas.backgroundFileName = "wmenul.jpg";
			SplashMenu.splashFileName = "menu_wl.jpg";
			SplashMenu.overlayFileName = "menu_hl.jpg";
		}
		// Below paidLevel 5 the array has nine slots and the loop runs i = 1 to 8, writing
		// "S0_M_01" at index 0 through "S0_M_08" at index 7.
		if(PaintScreen.paidLevel < 5)
		{
			PaintScreen.toolNames = new String[9];
			for(int i = 1; i < PaintScreen.toolNames.length; i++)
				PaintScreen.toolNames[i - 1] = (new StringBuilder()).append("S0_M_0").append(i).toString();

		} else
		{
			// Seventy-one slots; j = 1 to 70 writes index j - 1. Below 10 the name gets an extra
			// "0", so j = 9 gives "S0_M_09" and j = 10 gives "S0_M_10".
			PaintScreen.toolNames = new String[71];
			for(int j = 1; j < PaintScreen.toolNames.length; j++)
				if(j < 10)
					PaintScreen.toolNames[j - 1] = (new StringBuilder()).append("S0_M_0").append(j).toString();
				else
					PaintScreen.toolNames[j - 1] = (new StringBuilder()).append("S0_M_").append(j).toString();

		}
		// Each paidLevel check below picks a shorter list below 5: one photo set instead of six,
		// four puzzles instead of thirty, four paintings instead of twenty-four and four finger
		// pages instead of thirty-two.
		if(PaintScreen.paidLevel < 5)
			MemoryGame.maxPairCount = 6;
		else
			MemoryGame.maxPairCount = 10;
		MemoryGame.imageExtension = "png";
		MemoryGame.thumbQuality = 0;
		if(PaintScreen.paidLevel < 5)
			MemoryGame.photoNames = (new String[] {
				"S1_C1"
			});
		else
			MemoryGame.photoNames = (new String[] {
				"S1_C1", "S1_C2", "S1_C3", "S1_C4", "S1_C5", "S1_C6"
			});
		if(PaintScreen.paidLevel < 5)
			PuzzleScreen.pageImageNames = (new String[] {
				"S1_P_001", "S1_P_002", "S1_P_003", "S1_P_004"
			});
		else
			PuzzleScreen.pageImageNames = (new String[] {
				"S1_P_001", "S1_P_002", "S1_P_003", "S1_P_004", "S1_P_005", "S1_P_006", "S1_P_007", "S1_P_008", "S1_P_009", "S1_P_010", 
				"S1_P_011", "S1_P_012", "S1_P_013", "S1_P_014", "S1_P_015", "S1_P_016", "S1_P_017", "S1_P_018", "S1_P_019", "S1_P_020", 
				"S1_P_021", "S1_P_022", "S1_P_023", "S1_P_024", "S1_P_025", "S1_P_026", "S1_P_027", "S1_P_028", "S1_P_029", "S1_P_030"
			});
		if(PaintScreen.paidLevel < 5)
			WaterPaintScreen.paintImageNames = (new String[] {
				"S1_W_001", "S1_W_002", "S1_W_003", "S1_W_004"
			});
		else
			WaterPaintScreen.paintImageNames = (new String[] {
				"S1_W_001", "S1_W_002", "S1_W_003", "S1_W_004", "S1_W_005", "S1_W_006", "S1_W_007", "S1_W_008", "S1_W_009", "S1_W_010", 
				"S1_W_011", "S1_W_012", "S1_W_013", "S1_W_014", "S1_W_015", "S1_W_016", "S1_W_017", "S1_W_018", "S1_W_019", "S1_W_020", 
				"S1_W_021", "S1_W_022", "S1_W_023", "S1_W_024"
			});
		if(PaintScreen.paidLevel < 5)
			FingerPaintScreen.pageNames = (new String[] {
				"S1_F_01", "S1_F_02", "S1_F_03", "S1_F_04"
			});
		else
			FingerPaintScreen.pageNames = (new String[] {
				"S1_F_01", "S1_F_02", "S1_F_03", "S1_F_04", "S1_F_05", "S1_F_06", "S1_F_07", "S1_F_08", "S1_F_09", "S1_F_10", 
				"S1_F_11", "S1_F_12", "S1_F_13", "S1_F_14", "S1_F_15", "S1_F_16", "S1_F_17", "S1_F_18", "S1_F_19", "S1_F_20", 
				"S1_F_21", "S1_F_22", "S1_F_23", "S1_F_24", "S1_F_25", "S1_F_26", "S1_F_27", "S1_F_28", "S1_F_29", "S1_F_30", 
				"S1_F_31", "S1_F_32"
			});
		// Fifteen packed colours from Colors.rgb, replacing any earlier value of this field.
		PaintScreen.yPositions = (new int[] {
			Colors.rgb(255, 255, 255), Colors.rgb(50, 50, 50), Colors.rgb(150, 39, 144), Colors.rgb(255, 166, 193), Colors.rgb(237, 38, 33), Colors.rgb(0, 93, 169), Colors.rgb(108, 207, 249), Colors.rgb(249, 109, 6), Colors.rgb(252, 224, 0), Colors.rgb(175, 79, 36), 
			Colors.rgb(39, 116, 34), Colors.rgb(132, 217, 41), Colors.rgb(248, 204, 101), Colors.rgb(252, 227, 223), Colors.rgb(225, 216, 209)
		});
		// Stores Boolean.TRUE under screenshotKey in the shared GameSettings2 instance.
		GameSettings2.instance.setValue(GameSettings2.screenshotKey, Boolean.TRUE);
		// Cleared so repeated calls do not stack duplicate entries.
		Navigator.screens.removeAllElements();
		// Both branches add the same four screens with the same numbers 1, 3, 4 and 5.
		if(PaintScreen.paidLevel < 5)
		{
			Navigator.screens.addElement(new CyclicItem("guess", guessClass == null ? guessClass = classForName("com.welvitro.mobile.train.MemoryGame") : guessClass, 1));
			Navigator.screens.addElement(new CyclicItem("paint", paintClass == null ? paintClass = classForName("com.welvitro.mobile.train.WaterPaintScreen") : paintClass, 3));
			Navigator.screens.addElement(new CyclicItem("puzzle", puzzleClass == null ? puzzleClass = classForName("com.welvitro.mobile.train.PuzzleScreen") : puzzleClass, 4));
			Navigator.screens.addElement(new CyclicItem("finger", fingerClass == null ? fingerClass = classForName("com.welvitro.mobile.train.FingerPaintScreen") : fingerClass, 5));
		} else
		{
			Navigator.screens.addElement(new CyclicItem("guess", guessClass == null ? guessClass = classForName("com.welvitro.mobile.train.MemoryGame") : guessClass, 1));
			Navigator.screens.addElement(new CyclicItem("paint", paintClass == null ? paintClass = classForName("com.welvitro.mobile.train.WaterPaintScreen") : paintClass, 3));
			Navigator.screens.addElement(new CyclicItem("puzzle", puzzleClass == null ? puzzleClass = classForName("com.welvitro.mobile.train.PuzzleScreen") : puzzleClass, 4));
			Navigator.screens.addElement(new CyclicItem("finger", fingerClass == null ? fingerClass = classForName("com.welvitro.mobile.train.FingerPaintScreen") : fingerClass, 5));
		}
		// Arguments are evaluated left to right, so the first conditional fills menuBoardClass and
		// the second reuses it; MenuCanvas is both key and value.
		Navigator.screenReplacements.put(menuBoardClass == null ? menuBoardClass = classForName("com.welvitro.mobile.train.MenuCanvas") : menuBoardClass, menuBoardClass == null ? menuBoardClass = classForName("com.welvitro.mobile.train.MenuCanvas") : menuBoardClass);
	}
    /**
     * Cached Class objects, null until configure first resolves them.
     */
    static Class menuBoardClass;
    static Class guessClass;
    static Class paintClass;
    static Class puzzleClass;
    static Class fingerClass;
}
