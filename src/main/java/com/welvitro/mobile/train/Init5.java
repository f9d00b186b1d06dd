/*
 * Configures one variant of the app by writing static fields on PaintScreen, SplashMenu and the
 * individual screen classes: asset folders, a display scale taken from the device metrics, two key
 * maps sharing one set of 32 keys, wallpaper name lists, colour tables and ten point outlines.
 * After every table is set, the constructor registers a MusicController listener, creates the
 * AdManager and calls onResumeHook. That hook rebuilds Navigator.screens from scratch. It resolves
 * each screen class by name once, caches it in a static field, and sets paidLevel. Later reads of
 * these statics depend on this constructor having run first.
 */
package com.welvitro.mobile.train;

import com.welvitro.mobile.train.customize.TFile;

public class Init5 extends Init
{
	public Init5()
	{
		PaintScreen.imagesFolderName="Animals";
		PaintScreen.progressImageName="progress.jpg";
		
		PaintScreen.minZoom=4;
		PaintScreen.useAltIcons=true;
		
		PaintScreen.debugEnabled=false;
		SplashMenu.userTag="org.pelbelix.android.com.welvitro.mobile.train.Init5";
		SplashMenu.userNote="org.pelbelix.android.com.welvitro.mobile.train.InitFree5";
		// themePath must be set before clusterImageNames is built further down, because the string
		// concatenation there reads it at that moment, giving "/game4/c_desert.jpg" and
		// "/game4/c_forest.jpg".
		PaintScreen.themePath= "/game4";
		PaintScreen.soundFolder="sound4";
		PaintScreen.oggExtension=".ogg";
		PaintScreen.themeRoot="/theme-track4";
		SplashMenu.splashMode=4;
		
		// The scale starts at 1 and shrinks only when the metric is 6 or more. For inches 8 it is
		// 6/8 = 0.75, for exactly 6 it is 1.0, and for 5 it stays 1. Because inches is a float,
		// 6/inches is float division, not integer division.
		PaintScreen.scaleFactor=1;
		
		final float inches=TFile.getMetrics().inches;
		if (inches>=6) { PaintScreen.scaleFactor=6/inches; }
		
		PaintScreen.soundFolder="sound4";
		MenuCanvas.menuPath="/menu4";
		
		TrackScreen.clusterImageNames=new String[] { PaintScreen.themePath+"/c_desert.jpg", PaintScreen.themePath+"/c_forest.jpg" };
		
		// Maps 32 keys to fixed identifier strings. These are the 16 game names here and the 16
		// suffixed names below. tempValues is filled with exactly the same 32 keys.
		PaintScreen.defaultValues.put("welcome","CgkI-KWGoccUEAIQCQ");
		PaintScreen.defaultValues.put("blackboard","CgkI-KWGoccUEAIQDw");
		PaintScreen.defaultValues.put("blocks","CgkI-KWGoccUEAIQDg");
		PaintScreen.defaultValues.put("dots","CgkI-KWGoccUEAIQEA");
		PaintScreen.defaultValues.put("memory","CgkI-KWGoccUEAIQEg");
		PaintScreen.defaultValues.put("maze","CgkI-KWGoccUEAIQEw");
		PaintScreen.defaultValues.put("music","CgkI-KWGoccUEAIQFA");
		PaintScreen.defaultValues.put("water","CgkI-KWGoccUEAIQFQ");
		PaintScreen.defaultValues.put("finger","CgkI-KWGoccUEAIQEQ");
		PaintScreen.defaultValues.put("puzzle","CgkI-KWGoccUEAIQFg");
		PaintScreen.defaultValues.put("scratch","CgkI-KWGoccUEAIQFw");
		PaintScreen.defaultValues.put("tracks1","CgkI-KWGoccUEAIQGA");
		PaintScreen.defaultValues.put("tracks2","CgkI-KWGoccUEAIQGQ");		
		PaintScreen.defaultValues.put("math","CgkI-KWGoccUEAIQGg");
		PaintScreen.defaultValues.put("tracks0","CgkI-KWGoccUEAIQGw");
		PaintScreen.defaultValues.put("slidepuzzle","CgkI-KWGoccUEAIQHA");
		

		PaintScreen.defaultValues.put("puzzleI","CgkI-KWGoccUEAIQAw");
		PaintScreen.defaultValues.put("tracker2I","CgkI-KWGoccUEAIQBQ");
		PaintScreen.defaultValues.put("tracker1I","CgkI-KWGoccUEAIQHQ");
		PaintScreen.defaultValues.put("dotsI","CgkI-KWGoccUEAIQBg");
		PaintScreen.defaultValues.put("mazeI","CgkI-KWGoccUEAIQBA");		
		PaintScreen.defaultValues.put("mathI","CgkI-KWGoccUEAIQCg");
		PaintScreen.defaultValues.put("slidepuzzleI","CgkI-KWGoccUEAIQBw");
		PaintScreen.defaultValues.put("blocksI","CgkI-KWGoccUEAIQDA");
		PaintScreen.defaultValues.put("memoryI","CgkI-KWGoccUEAIQHg");
		PaintScreen.defaultValues.put("waterI","CgkI-KWGoccUEAIQHw");
		PaintScreen.defaultValues.put("musicI","CgkI-KWGoccUEAIQIA");
		PaintScreen.defaultValues.put("scratchI","CgkI-KWGoccUEAIQIQ");
		PaintScreen.defaultValues.put("fingerI","CgkI-KWGoccUEAIQIg");
		PaintScreen.defaultValues.put("blackboardI","CgkI-KWGoccUEAIQIw");
		PaintScreen.defaultValues.put("puzzleII","CgkI-KWGoccUEAIQDQ");
		PaintScreen.defaultValues.put("mathII","CgkI-KWGoccUEAIQCw");
		
		// Each value is a two-element Object[] holding a message String and an Integer of 1. Only
		// "welcome" and "blackboard" have non-empty text; every other key gets "". A reader must
		// cast element 0 to String and element 1 to Integer.
		PaintScreen.tempValues.put("welcome", new Object[] { "Play the app once!", new Integer(1) });
		PaintScreen.tempValues.put("blackboard", new Object[] { "Play the blackboard game once! Start the game once and unlock!", new Integer(1)  });
		PaintScreen.tempValues.put("blocks", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("dots", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("memory", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("maze", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("music", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("water", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("finger", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("puzzle", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("scratch", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("tracks1", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("tracks2", new Object[] { "", new Integer(1) });		
		PaintScreen.tempValues.put("math", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("tracks0", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("slidepuzzle", new Object[] { "", new Integer(1)  });
		
		PaintScreen.tempValues.put("puzzleI", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("tracker2I", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("tracker1I", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("dotsI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("mazeI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("mathI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("slidepuzzleI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("blocksI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("memoryI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("waterI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("musicI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("scratchI", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("fingerI", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("blackboardI", new Object[] { "", new Integer(1) });
		PaintScreen.tempValues.put("puzzleII", new Object[] { "", new Integer(1)  });
		PaintScreen.tempValues.put("mathII", new Object[] { "", new Integer(1) });
		
		// These four arrays each hold the same 14 names wp1 to wp14, each starting at a different
		// name. Changing the set of wallpapers means editing all four lists.
		PuzzleScreen.pageImageNames = new String[] {	"wp1", "wp2", "wp3", 
				"wp4", "wp5", "wp6", "wp7",
				"wp8", "wp9", "wp10",
				"wp11", "wp12", "wp13",
				"wp14" };
		ScratchScreen.wallpapers = new String[] {	"wp6", "wp7", "wp8", 
				"wp9", "wp10", "wp1", "wp2",
				"wp3", "wp4", "wp5",
				"wp11", "wp12", "wp13",
				"wp14" };
		WaterPaintScreen.paintImageNames = new String[] {	"wp11", "wp12", "wp13", 
				"wp14", "wp1", "wp2", "wp3",
				"wp4", "wp5", "wp6",
				"wp7", "wp8", "wp9",
				"wp10" };
		PuzzleCanvas.pictureNames = new String[] {	"wp3", "wp4", "wp5", 
				"wp9", "wp10", "wp12", "wp13",
				"wp14", "wp1", "wp2",
				"wp6", "wp7", "wp8",
				"wp11" };
		
		// Eleven entries; the last two repeat b_down.png and b_up.png with an "s:" prefix.
		PaintScreen.imageNames=
			new String[] {
				"b_all.png","b_brush.png","b_camera.png","b_clear.png","b_fill.png","b_home.png","b_star.png","b_down.png","b_up.png",
				"s:b_down.png","s:b_up.png"
			};
		
		// Each put creates its own ImageResource. The achievements and buy keys both use
		// b2_ye.png, and the quit and music keys both use b2_re.png.
		SplashMenu.adImages.put("startmenu.start", new ImageResource("b2_gr.png"));
		SplashMenu.adImages.put("startmenu.options", new ImageResource("b2_ma.png"));
		SplashMenu.adImages.put("startmenu.achievements", new ImageResource("b2_ye.png"));
		SplashMenu.adImages.put("startmenu.buy", new ImageResource("b2_ye.png"));
		SplashMenu.adImages.put("startmenu.lock", new ImageResource("b2_bl.png"));
		SplashMenu.adImages.put("language", new ImageResource("b2_or.png"));
		SplashMenu.adImages.put("startmenu.quit", new ImageResource("b2_re.png"));
		SplashMenu.adImages.put("startmenu.music", new ImageResource("b2_re.png"));
		
		
		// Eighteen names, wp1c to wp18c, so this list runs four past the 14 plain wallpapers.
		FingerPaintScreen.pageNames =
				new String[] {
						"wp1c", "wp2c", "wp3c", "wp4c", "wp5c", "wp6c", "wp7c", "wp8c", "wp9c",
						"wp10c", "wp11c", "wp12c", "wp13c", "wp14c",	"wp15c", "wp16c", "wp17c", "wp18c"	};
		
		// The array size 162 equals the 9 prefixes times 18 frames filled by the loop below, so
		// changing either count means changing this size.
		Star.starImagePaths =
				new String[162];
		
		// 9 image sets with 18 frames each
		String[] sizes={ "s_b_", "c_1_", "s_r_", "c_2_", "s_g_", "c_3_", "s_y_", "c_4_", "s_o_" };
		// at advances once per inner step, so at = i*18 + j. For example, i=1, j=0 writes index 18
		// as "/c_1_1.png", and the last write is index 161 as "/s_o_18.png".
		int at=0;
		for (int i=0; i<sizes.length; ++i) {for (int j=0; j<18; ++j, ++at)
		{ final String name="/"+sizes[i]+(j+1)+".png"; Star.starImagePaths[at]=name; } }

		// Matches the inner loop bound of 18 used to fill starImagePaths.
		Star.frameCount = 18;

		Star.frameIndexUnused = 5;
		
		PointSet.mirrored=false;

		// Twenty-six card names: the numbers 1 to 20 in mixed order, plus six words (sun, tree,
		// palm, mountain, stone, cloud).
		MemoryGame.cardNames = new String[] {
				"1", "2", "11", "sun", "12", "9", "4",
				"tree", "13", "5", "6", "palm", "14",
				"20", "7", "8", "mountain", 			
				"15", "3", "10", "stone", 
				"16", "17", "18", "19", "cloud"
		};
		
		// toolNames, labelNames, frameNames, labelWidths, labelHeights, labelOffsets, frameSizes
		// and rectGrid all have ten entries each.
		PaintScreen.toolNames = new String[] {
				"1", "2", "3", "4", "5",
				"6", "7", "8", "9", "10"
		};
		PaintScreen.labelNames = new String[] {
				"1", "2", "3", "4", "5",
				"6", "7", "8", "9", "10"
		};
		
		PaintScreen.frameNames=new String[][] {
			new String[] { "1" }, new String[] { "2" }, new String[] { "3" },
			new String[] { "4" }, new String[] { "5" },
			new String[] { "6" }, new String[] { "7" }, new String[] { "8" },
			new String[] { "9" }, new String[] { "10" }
		};

		// Entries 0 to 7 are MODE_NONE and only the last two are MODE_TWO.
		PaintScreen.labelWidths=new int[] {
			PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE,
			PaintScreen.MODE_NONE, PaintScreen.MODE_NONE,
			PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE,
			PaintScreen.MODE_TWO, PaintScreen.MODE_TWO
		};
		
		// Twenty colours built with Colors.rgb. yPositions below repeats these same twenty in the
		// same order and appends three more.
		PaintScreen.zOrders=new int[]
				{  Colors.rgb(91, 108, 29), Colors.rgb(135, 159, 55), Colors.rgb(177, 141, 92),
				Colors.rgb(146, 68, 19), Colors.rgb(128, 91, 62), Colors.rgb(44, 42, 38),
				Colors.rgb(211, 157, 84), Colors.rgb(200, 145, 67), Colors.rgb(156, 82, 25),
				Colors.rgb(193, 169, 132), Colors.rgb(102, 119, 137),
				Colors.rgb(146, 121, 79),
				Colors.rgb(57, 53, 48), Colors.rgb(219, 118, 17), Colors.rgb(129, 25, 12), Colors.rgb(10, 53, 151),
				Colors.rgb(207, 155, 13),
				Colors.rgb(91, 80, 67), Colors.rgb(45, 26, 17), Colors.rgb(253, 225, 40)	};
		
		// Equals the 14 names in ScratchScreen.wallpapers set above.
		ScratchScreen.stampCount=14;
		
		FingerPaintScreen.portraitDivisor=5;
		
		// Twenty-three Colors.rgb values: the twenty from zOrders, then (246,139,160),
		// (255,198,48) and (239,127,14).
		PaintScreen.yPositions=new int[]
				{  Colors.rgb(91, 108, 29), Colors.rgb(135, 159, 55), Colors.rgb(177, 141, 92),
				Colors.rgb(146, 68, 19), Colors.rgb(128, 91, 62), Colors.rgb(44, 42, 38),
				Colors.rgb(211, 157, 84), Colors.rgb(200, 145, 67), Colors.rgb(156, 82, 25),
				Colors.rgb(193, 169, 132), Colors.rgb(102, 119, 137),
				Colors.rgb(146, 121, 79),
				Colors.rgb(57, 53, 48), Colors.rgb(219, 118, 17), Colors.rgb(129, 25, 12), Colors.rgb(10, 53, 151),
				Colors.rgb(207, 155, 13),
				Colors.rgb(91, 80, 67), Colors.rgb(45, 26, 17), Colors.rgb(253, 225, 40),
				Colors.rgb(246, 139, 160), Colors.rgb(255, 198, 48), Colors.rgb(239, 127, 14)	};
		
		// Mixes hex and decimal: 0x8b is 139 and 0x8c is 140, so the values run from 100 to 140.
		PaintScreen.labelHeights=new int[] { 0x8b, 0x8c, 127, 122, 130, 129, 122, 100, 0x8c, 0x8c };
		// Holds 0 to 9 in order, one per entry of the ten-entry tables.
		PaintScreen.labelOffsets = new int[]
		                                   {
		                                   		0,1,2,
		                                   		3,4,5,
		                                   		6,7,8,
		                                   		9
		                                   };
		// Each entry is a one-element int array. Index 5 holds 91, which sits between 51 and 61,
		// and the last entry holds 2.
		PaintScreen.frameSizes = new int[][]
		                                   {
		                                     
		                                     	{ 1 },  { 21, }, { 31, },
		                                    		{ 41 }, { 51 },
		                                    		{ 91 }, { 61 }, { 71 },
		                                    		{ 81 }, { 2 }
		                                   };
		// Ten fixed-coordinate point sequences of 19, 24, 18, 17, 16, 18, 19, 12, 11 and 18
		// points. Coordinates range roughly from 67 to 754 on both axes.
		PaintScreen.rectGrid=new Point[][] {
				
				new Point[] {
						new Point(566, 318), new Point(584, 347), new Point(623, 359),
						new Point(604, 435), new Point(531, 434), new Point(506, 483),
						new Point(473, 515), new Point(502, 595), new Point(434, 593),
						new Point(417, 515), new Point(292, 487), new Point(291, 591),
						new Point(222, 592), new Point(167, 456), new Point(223, 372),
						new Point(322, 381), new Point(390, 284), new Point(470, 244),
						new Point(548, 255)
				},
				
				new Point[] {
						new Point(93, 627), new Point(182, 595), new Point(181, 472),
						new Point(223, 381), new Point(304, 346), new Point(348, 313),
						new Point(441, 309), new Point(478, 380), new Point(548, 371),
						new Point(615, 413), new Point(635, 459), new Point(601, 592),
						new Point(604, 673), new Point(536, 685), new Point(513, 565),
						new Point(448, 571), new Point(438, 711), new Point(366, 730),
						new Point(325, 701), new Point(338, 561), new Point(275, 632),
						new Point(293, 708), new Point(240, 754), new Point(186, 683)
				},
				
				new Point[] {
						new Point(237, 434), new Point(336, 393), new Point(416, 278),
						new Point(444, 94), new Point(503, 67), new Point(567, 108),
						new Point(615, 135), new Point(607, 170), new Point(502, 171),
						new Point(459, 427), new Point(447, 522), new Point(470, 740),
						new Point(415, 741), new Point(378, 537), new Point(304, 532),
						new Point(329, 739), new Point(274, 742), new Point(235, 563)
				},
				
				new Point[] {
						new Point(481, 588), new Point(477, 653), new Point(410, 679),
						new Point(357, 669), new Point(340, 584), new Point(237, 567),
						new Point(252, 641), new Point(189, 630), new Point(156, 477),
						new Point(202, 356), new Point(298, 326), new Point(414, 353),
						new Point(532, 355), new Point(613, 424), new Point(687, 553),
						new Point(639, 617), new Point(565, 627) },
				
				new Point[] {
						new Point(261, 398), new Point(343, 406), new Point(454, 421),
						new Point(568, 396), new Point(617, 428),
						new Point(722, 440), new Point(716, 524),
						new Point(533, 535), new Point(479, 573), new Point(516, 628),
						new Point(427, 645), new Point(341, 572), new Point(277, 594),
						new Point(189, 513), new Point(72, 405), new Point(183, 436) },
				
				new Point[] {
						new Point(212, 692), new Point(184, 436), new Point(251, 383),
						new Point(336, 368), new Point(420, 313),
						new Point(453, 258), new Point(548, 243), new Point(604, 313),
						new Point(615, 407), new Point(541, 434), new Point(539, 530),
						new Point(564, 698), new Point(510, 748), new Point(440, 747),
						new Point(392, 558), new Point(332, 552), new Point(333, 665),
						new Point(270, 702) },
						
				new Point[] {
						new Point(627, 400), new Point(737, 309), new Point(672, 458),
						new Point(627, 527), new Point(574, 519),
						new Point(507, 452), new Point(463, 474), new Point(477, 577),
						new Point(420, 583), new Point(392, 487), new Point(262, 484),
						new Point(267, 574), new Point(207, 578), new Point(195, 509),
						new Point(120, 388), new Point(188, 287), new Point(313, 299),
						new Point(489, 276), new Point(589, 301) },
						
				new Point[] {
						new Point(459, 236), new Point(522, 253), new Point(559, 324),
						new Point(511, 303), new Point(465, 325),
						new Point(434, 375), new Point(369, 377), new Point(350, 417),
						new Point(314, 356), new Point(233, 328), new Point(252, 265),
						new Point(370, 252) },
						
				new Point[] {
						new Point(507, 316), new Point(565, 329), new Point(557, 391),
						new Point(503, 459), new Point(378, 494),
						new Point(246, 415), new Point(364, 401), new Point(235, 363),
						new Point(359, 356), new Point(293, 304), new Point(462, 348) },
						
				new Point[] {
						new Point(253, 506), new Point(249, 658), new Point(170, 655),
						new Point(163, 507), new Point(118, 370), new Point(216, 289),
						new Point(430, 302), new Point(552, 196), new Point(623, 134),
						new Point(693, 201), new Point(747, 305), new Point(702, 354),
						new Point(605, 330), new Point(547, 458), new Point(511, 553),
						new Point(521, 657), new Point(447, 662), new Point(440, 518)
				}	
				
		};

		
		// The MusicController is registered under "init" and is given this instance.
		ScreenNavigator.addListener("init",new MusicController(this));
	
		MenuCanvas.adManager=new AdManager("Animals",3);
		
		
		// Called last, so Navigator.screens is filled and paidLevel is 9 once the constructor
		// returns, after all the tables above are in place.
		this.onResumeHook();
	}

	/**
	 * Each field starts null and caches the Class that onResumeHook resolves the first time it
	 * needs it. Later calls reuse the cached value instead of looking the name up again.
	 */
	static Class spareClass,bricksClass,guessClass,
	dotsClass,paintClass,musicClass,
	puzzleClass,scratchClass,fingerClass,
	chalkClass,mazeClass,mathClass,
	slidepuzzleClass, tracks1Class, tracks2Class,
	tracks0Class;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message. Callers such as onResumeHook need no try block, but a missing class aborts the
	 * whole list rebuild with that error.
	 */
	static Class loadClass(final String path)
	{
		try { return(Class.forName(path)); } catch (final ClassNotFoundException e)
		{ throw new NoClassDefFoundError(e.getMessage()); }
	}
	

	@Override
	protected void onResumeHook()
	{
		// Clearing first keeps repeated calls from appending a second copy of every screen.
		Navigator.screens.removeAllElements();
		// Fifteen entries are added with ids 1 to 15 in list order. Each one checks its cache
		// field: on the first call tracks0Class is null, so CandidateScene is loaded and stored,
		// and later calls reuse it. Some keys differ from their class names, for example "guess"
		// maps to MemoryGame and "maze" to GameCanvas3.
		Navigator.screens.addElement(new CyclicItem("tracks0", tracks0Class==null? (tracks0Class=loadClass("com.welvitro.mobile.train.CandidateScene")) : tracks0Class, 1));
		Navigator.screens.addElement(new CyclicItem("tracks1", tracks1Class==null? (tracks1Class=loadClass("com.welvitro.mobile.train.TracksLevel1Screen")) : tracks1Class, 2));
		Navigator.screens.addElement(new CyclicItem("tracks2",  tracks2Class==null? (tracks2Class=loadClass("com.welvitro.mobile.train.TracksLevelScene")) : tracks2Class, 3));
		Navigator.screens.addElement(new CyclicItem("bricks",  bricksClass==null? (bricksClass=loadClass("com.welvitro.mobile.train.BricksScreen")) : bricksClass, 4));
		
		Navigator.screens.addElement(new CyclicItem("guess",  guessClass==null? (guessClass=loadClass("com.welvitro.mobile.train.MemoryGame")) : guessClass, 5));
		Navigator.screens.addElement(new CyclicItem("dots",  dotsClass==null? (dotsClass=loadClass("com.welvitro.mobile.train.DotsScreen")) : dotsClass, 6));
		Navigator.screens.addElement(new CyclicItem("paint",  paintClass==null? (paintClass=loadClass("com.welvitro.mobile.train.WaterPaintScreen")) : paintClass, 7));
		
		Navigator.screens.addElement(new CyclicItem("music",  musicClass==null? (musicClass=loadClass("com.welvitro.mobile.train.MusicScreen")) : musicClass, 8));
		Navigator.screens.addElement(new CyclicItem("puzzle",  puzzleClass==null? (puzzleClass=loadClass("com.welvitro.mobile.train.PuzzleScreen")) : puzzleClass, 9));
		Navigator.screens.addElement(new CyclicItem("scratch",  scratchClass==null? (scratchClass=loadClass("com.welvitro.mobile.train.ScratchScreen")) : scratchClass, 10));
		Navigator.screens.addElement(new CyclicItem("finger",  fingerClass==null? (fingerClass=loadClass("com.welvitro.mobile.train.FingerPaintScreen")) : fingerClass, 11));
		
		Navigator.screens.addElement(new CyclicItem("chalk",  chalkClass==null? (chalkClass=loadClass("com.welvitro.mobile.train.ChalkboardCanvas")) : chalkClass, 12));
		Navigator.screens.addElement(new CyclicItem("maze",  mazeClass==null? (mazeClass=loadClass("com.welvitro.mobile.train.GameCanvas3")) : mazeClass, 13));
		Navigator.screens.addElement(new CyclicItem("math",  mathClass==null? (mathClass=loadClass("com.welvitro.mobile.train.MathGame")) : mathClass, 14));
		Navigator.screens.addElement(new CyclicItem("slidepuzzle",  slidepuzzleClass==null? (slidepuzzleClass=loadClass("com.welvitro.mobile.train.PuzzleCanvas")) : slidepuzzleClass, 15));
				
		// Assigned on every call, so each rebuild resets paidLevel to 9, whatever was stored
		// before.
		PaintScreen.paidLevel=9;
		
	}
}
