/*
 * Configures the shared library screens for one themed build and registers the games it offers.
 * The constructor writes asset folders, image-name lists, colours, scale, polygons and point lists
 * into static fields of library classes. It then attaches lifecycle, music and ad objects and
 * finally calls onResumeHook. That hook clears Navigator.screens and appends fifteen CyclicItem
 * entries, each holding a name, a Class resolved through loadClass and cached in a static field,
 * and a number from 1 to 15. Because all these settings are static, constructing another instance
 * reassigns the same fields.
 */
package welvitro.kids.toddlers.games.educational.captain.nemo;

import com.welvitro.mobile.train.Init;
import com.welvitro.mobile.train.Polygon;
import com.welvitro.mobile.train.customize.TFile;
import com.welvitro.mobile.train.MenuCanvas;
import com.welvitro.mobile.train.Colors;
import com.welvitro.mobile.train.ImageResource;
import com.welvitro.mobile.train.PuzzleScreen;
import com.welvitro.mobile.train.DotsScreen;
import com.welvitro.mobile.train.ScreenNavigator;
import com.welvitro.mobile.train.WaterPaintScreen;
import com.welvitro.mobile.train.CyclicItem;
import com.welvitro.mobile.train.MemoryGame;
import com.welvitro.mobile.train.MusicScreen;
import com.welvitro.mobile.train.SplashMenu;
import com.welvitro.mobile.train.PointSet;
import com.welvitro.mobile.train.DifferenceScene;
import com.welvitro.mobile.train.Navigator;
import com.welvitro.mobile.train.Star;
import com.welvitro.mobile.train.PaintScreen;
import com.welvitro.mobile.train.TrackScreen;
import com.welvitro.mobile.train.FingerPaintScreen;
import com.welvitro.mobile.train.ScratchScreen;
import com.welvitro.mobile.train.PuzzleCanvas;
import com.welvitro.mobile.train.AdManager;
import com.welvitro.mobile.train.Point;

/**
 * Init subclass whose constructor carries the whole setup; it declares no instance fields and
 * passes itself to the two listeners it creates.
 */
public class Ocean extends Init{
	static Class oceanClass;
	/**
	 * Per-screen Class caches, null until onResumeHook first resolves them through loadClass;
	 * being static, once a lookup succeeds it is not repeated, even when the hook or the
	 * constructor runs again.
	 */
	static Class bricksClass;
	static Class guessClass;
	static Class dotsClass;
	static Class paintClass;
	static Class musicClass;
	static Class puzzleClass;
	static Class scratchClass;
	static Class fingerClass;
	static Class chalkClass;
	static Class mazeClass;
	static Class mathClass;
	static Class slidepuzzleClass;
	static Class differenceClass;
	static Class tracks1Class;
	static Class tracks2Class;

 /**
  * Order matters in places: themePath must be assigned before the cluster image path is built from
  * it, and onResumeHook runs last, after the listeners and ad manager are in place.
  */
 public Ocean(){
	PaintScreen.iconPadding = 13;
	PaintScreen.iconStep = 1;
	PaintScreen.imagesFolderName = "Ocean";
	PaintScreen.progressImageName = "progress.jpg";
	PaintScreen.minZoom = 7;
	PaintScreen.useAltIcons = true;
	PaintScreen.debugEnabled = false;
	// userTag is this class's fully qualified name and userNote the same name with a Free suffix;
	// both are plain strings, so renaming or moving the class does not update them.
	SplashMenu.userTag = "welvitro.kids.toddlers.games.educational.captain.nemo.Ocean";

	SplashMenu.userNote = "welvitro.kids.toddlers.games.educational.captain.nemo.OceanFree";
	PaintScreen.themePath = "/game7";
	PaintScreen.soundFolder = "sound7";
	
	PaintScreen.oggExtension = ".ogg";
	PaintScreen.themeRoot = "/theme-track7";
	SplashMenu.splashMode = 7;
	// Reset to 1 before the size test so that a screen under 6 inches gets 1 even if an earlier
	// construction left a smaller value in this static field.
	PaintScreen.scaleFactor = 1f;
	float inches = TFile.getMetrics().inches;

	// scale down on large screens
	if(inches >= 6){
		// Shrinks in proportion above the threshold: 8 inches gives 6 / 8 = 0.75 and 12 inches
		// gives 0.5, while exactly 6 gives 1, the same as the default. The int 6 is promoted to
		// float, so no integer division occurs.
		PaintScreen.scaleFactor = 6 / inches;
	}
	PaintScreen.soundFolder = "sound7";
	MenuCanvas.menuPath = "/menu7";
	// Built from themePath, which is why that field is set earlier; this yields the single entry
	// "/game7/c_desert.jpg".
	TrackScreen.clusterImageNames = new String[]{PaintScreen.themePath + "/c_desert.jpg"};
	// Each wallpaper-name list here and below names wp1 to wp14 exactly once, in its own order, so
	// every screen gets the same fourteen images in a different sequence.
	PuzzleScreen.pageImageNames = new String[]{"wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8", "wp9", "wp10", "wp11", "wp12", "wp13", "wp14"};
	ScratchScreen.wallpapers = new String[]{"wp6", "wp7", "wp8", "wp9", "wp10", "wp1", "wp2", "wp3", "wp4", "wp5", "wp11", "wp12", "wp13", "wp14"};
	WaterPaintScreen.paintImageNames = new String[]{"wp11", "wp12", "wp1", "wp2", "wp13", "wp14", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8", "wp9", "wp10"};

	PuzzleCanvas.pictureNames = new String[]{"wp3", "wp4", "wp5", "wp9", "wp10", "wp12", "wp1", "wp2", "wp6", "wp7", "wp8", "wp11", "wp13", "wp14"};
	ScratchScreen.wallpapers = new String[]{"wp7", "wp8", "wp3", "wp4", "wp11", "wp12", "wp5", "wp6", "wp1", "wp2", "wp9", "wp10", "wp13", "wp14"};
	MemoryGame.backgroundNames = new String[]{"wp7", "wp8", "wp3", "wp4", "wp9", "wp10", "wp11", "wp12", "wp5", "wp6", "wp1", "wp2", "wp13", "wp14"};
	MusicScreen.backgroundNames = new String[]{"wp9", "wp10", "wp11", "wp12", "wp13", "wp14", "wp5", "wp6", "wp1", "wp2", "wp7", "wp8", "wp3", "wp4"};

	// Eleven button image files; the last two repeat b_down.png and b_up.png with an s: prefix and
	// are kept as separate entries.
	PaintScreen.imageNames = new String[]{"b_all.png", "b_brush.png", "b_camera.png", "b_clear.png", "b_fill.png", "b_home.png", "b_star.png", "b_down.png", "b_up.png", "s:b_down.png", "s:b_up.png"};

	// Menu keys mapped to button images; achievements and buy share b2_ye.png and quit and music
	// share b2_re.png, yet each put creates its own ImageResource.
	SplashMenu.adImages.put("startmenu.start", new ImageResource("b2_gr.png"));
	SplashMenu.adImages.put("startmenu.options", new ImageResource("b2_ma.png"));
	SplashMenu.adImages.put("startmenu.achievements", new ImageResource("b2_ye.png"));
	SplashMenu.adImages.put("startmenu.buy", new ImageResource("b2_ye.png"));
	SplashMenu.adImages.put("startmenu.lock", new ImageResource("b2_bl.png"));
	SplashMenu.adImages.put("language", new ImageResource("b2_or.png"));
	SplashMenu.adImages.put("startmenu.quit", new ImageResource("b2_re.png"));
	SplashMenu.adImages.put("startmenu.music", new ImageResource("b2_re.png"));

	// The same fourteen numbers as the wallpapers with a c suffix, in plain order 1 to 14.
	FingerPaintScreen.pageNames = new String[]{"wp1c", "wp2c", "wp3c", "wp4c", "wp5c", "wp6c", "wp7c", "wp8c", "wp9c", "wp10c", "wp11c", "wp12c", "wp13c", "wp14c"};
	
	// Eight prefixes; their order fixes which block of 17 paths each one occupies in
	// Star.starImagePaths.
	String prefixes[] = new String[]{"s_b_", "c_1_", "s_g_", "c_2_", "s_r_", "c_3_", "s_y_", "c_4_"};

	// 17 numbered images per prefix
	int count = 0;
	// Sized 8 × 17 = 136 so the nested loops fill every slot exactly once; before each increment
	// count equals i1 * 17 + i2.
	Star.starImagePaths = new String[prefixes.length * 17];
	for(int i1 = 0; i1 < prefixes.length; i1++){
		for(int i2 = 0; i2 < 17; i2++){
			// Example: i1 = 1, i2 = 0 gives count 17 and "/c_1_1.png"; the last pass, i1 = 7 and
			// i2 = 16, writes "/c_4_17.png" into slot 135. File numbers start at 1 because of i2 +
			// 1.
			String fname = "/" + prefixes[i1] + (i2 + 1) + ".png";
			Star.starImagePaths[count] = fname;
			count++;
		}
	}
	// Equals the 17 used both as the inner loop bound and in the array size above.
	Star.frameCount = 17;
	Star.frameIndexUnused = 5;
	PointSet.mirrored = false;

	// Twenty-two names: the numbers 1 to 17 with mountain, palm, paper, tree and stone inserted
	// after 3, 6, 9, 12 and 15.
	MemoryGame.cardNames = new String[]{"1", "2", "3", "mountain", "4", "5", "6", "palm", "7", "8", "9", "paper", "10", "11", "12", "tree", "13", "14", "15", "stone", "16", "17"};

	// Fourteen tool names, the numbers 1 to 10 then 13 to 16; labelNames, frameNames, labelWidths,
	// labelHeights, labelOffsets and frameSizes below are also fourteen long, one entry per
	// position.
	PaintScreen.toolNames = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "13", "14", "15", "16"};
	PaintScreen.labelNames = new String[]{"1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1"};
	// One single-name array per tool, each repeating the matching toolNames entry in the same
	// order.
	PaintScreen.frameNames = new String[][]{new String[]{"1"}, new String[]{"2"}, new String[]{"3"}, new String[]{"4"}, new String[]{"5"}, new String[]{"6"}, new String[]{"7"}, new String[]{"8"}, new String[]{"9"}, new String[]{"10"}, new String[]{"13"}, new String[]{"14"}, new String[]{"15"}, new String[]{"16"}};
	MusicScreen.pointerEnabled = true;
	// All fourteen entries are the same constant, PaintScreen.MODE_NONE.
	PaintScreen.labelWidths = new int[]{PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE};

	// Sixteen packed colours from Colors.rgb; yPositions below is built from the same sixteen
	// triples in the same order but is a separate array, so changing an entry in one does not
	// alter the other.
	PaintScreen.zOrders = new int[]{
		Colors.rgb(236, 175,   11),
		Colors.rgb(233, 255,  255),
		Colors.rgb( 48,  32,    7),
		Colors.rgb(  0,  95,  254),
		Colors.rgb(  1,   2,   50),
		Colors.rgb(151, 207,   75),
		Colors.rgb(135,  95,  227),
		Colors.rgb(21,  79,  209),
		Colors.rgb(0, 190, 255),
		Colors.rgb(56,  96,  143),
		Colors.rgb(185,  193,  145),
		Colors.rgb(204,  187,  0),
		Colors.rgb(131,  223,  123),
		Colors.rgb(255,  124,  53),
		Colors.rgb(140,  209,  182),
		Colors.rgb(38, 43, 65)};
	// Fourteen, the same count as each wallpaper list above.
	ScratchScreen.stampCount = 14;
	FingerPaintScreen.portraitDivisor = 5;
	PaintScreen.yPositions = new int[]{
		Colors.rgb(236, 175,   11),
		Colors.rgb(233, 255,  255),
		Colors.rgb( 48,  32,    7),
		Colors.rgb(  0,  95,  254),
		Colors.rgb(  1,   2,   50),
		Colors.rgb(151, 207,   75),
		Colors.rgb(135,  95,  227),
		Colors.rgb(21,  79,  209),	
		Colors.rgb(0, 190, 255),
		Colors.rgb(56,  96,  143),
		Colors.rgb(185,  193,  145),
		Colors.rgb(204,  187,  0),
		Colors.rgb(131,  223,  123),
		Colors.rgb(255,  124,  53),
		Colors.rgb(140,  209,  182),
		Colors.rgb(38, 43, 65)};
	// Fourteen values ranging from 100 to 140.
	PaintScreen.labelHeights = new int[]{139, 140, 127, 122, 130, 129, 122, 100, 140, 140, 140, 140, 140, 140};
	// Offsets 0 to 13, each equal to its own index.
	PaintScreen.labelOffsets = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13};

	// Fourteen one-element arrays, one per tool position.
	PaintScreen.frameSizes = new int[][]{new int[]{1}, new int[]{21}, new int[]{31}, new int[]{41}, new int[]{51}, new int[]{91}, new int[]{61}, new int[]{71}, new int[]{81}, new int[]{2}, new int[]{3}, new int[]{4}, new int[]{14},new int[]{24}};

	// Every coordinate in the spot sets below is under 1000, inside this size.
	DifferenceScene.imageSize = 1000;
	DifferenceScene.pictureNames = new String[]{"wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8", "wp9", "wp10", "wp11", "wp12", "wp13", "wp14"};
	// Fourteen polygon sets, the same count as pictureNames just above. Each polygon is given
	// eight integers; most sets hold seven polygons, the sixth and ninth hold six, and the tenth
	// is empty.
	DifferenceScene.spotSets = new Polygon[][]{
	new Polygon[]{
		new Polygon(new int[]{14, 374, 14, 466, 128, 468, 120, 372}),
		new Polygon(new int[]{330, 452, 426, 446, 434, 534, 340, 538}),
		new Polygon(new int[]{720, 416, 794, 412, 802, 488, 736, 494}),
		new Polygon(new int[]{864, 296, 840, 580, 916, 576, 980, 314}),
		new Polygon(new int[]{728, 510, 806, 496, 810, 622, 740, 628}),
		new Polygon(new int[]{110, 782, 244, 778, 252, 876, 124, 898}),
		new Polygon(new int[]{898, 872, 904, 992, 994, 994, 996, 854})},

	new Polygon[]{
		new Polygon(new int[]{908, 6, 996, 6, 996, 116, 926, 110}),
		new Polygon(new int[]{72, 222, 166, 196, 176, 294, 92, 300}),
		new Polygon(new int[]{436, 266, 614, 248, 624, 336, 452, 360}),
		new Polygon(new int[]{924, 302, 994, 294, 998, 368, 932, 372}),
		new Polygon(new int[]{272, 592, 298, 682, 422, 642, 378, 544}),
		new Polygon(new int[]{782, 598, 888, 594, 900, 714, 798, 712}),
		new Polygon(new int[]{120, 850, 206, 836, 226, 928, 144, 944})},

	new Polygon[]{
		new Polygon(new int[]{916, 180, 994, 168, 996, 286, 934, 286}),
		new Polygon(new int[]{146, 290, 230, 278, 230, 358, 154, 358}),
		new Polygon(new int[]{366, 416, 438, 404, 454, 478, 368, 486}),
		new Polygon(new int[]{674, 560, 808, 554, 820, 622, 686, 628}),
		new Polygon(new int[]{874, 692, 962, 672, 978, 764, 886, 774}),
		new Polygon(new int[]{2, 742, 78, 728, 86, 842, 4, 852}),
		new Polygon(new int[]{464, 938, 580, 934, 582, 994, 468, 996})},

	new Polygon[]{
		new Polygon(new int[]{6, 64, 82, 66, 92, 144, 8, 144}),
		new Polygon(new int[]{920, 124, 996, 110, 998, 212, 932, 204}),
		new Polygon(new int[]{326, 428, 430, 416, 452, 508, 348, 522}),
		new Polygon(new int[]{710, 352, 782, 344, 792, 476, 722, 486}),
		new Polygon(new int[]{908, 536, 994, 532, 994, 654, 918, 672}),
		new Polygon(new int[]{256, 678, 318, 644, 366, 750, 300, 772}),
		new Polygon(new int[]{496, 904, 612, 892, 630, 994, 500, 990})},

	new Polygon[]{
		new Polygon(new int[]{6, 72, 86, 72, 88, 148, 12, 148}),
		new Polygon(new int[]{300, 72, 372, 62, 392, 128, 312, 142}),
		new Polygon(new int[]{348, 190, 424, 182, 456, 238, 406, 264}),
		new Polygon(new int[]{556, 432, 630, 420, 648, 492, 576, 494}),
		new Polygon(new int[]{84, 608, 154, 588, 166, 676, 108, 692}),
		new Polygon(new int[]{686, 694, 784, 676, 806, 750, 712, 776}),
		new Polygon(new int[]{334, 936, 516, 950, 520, 996, 344, 996})},

	new Polygon[]{
		new Polygon(new int[]{918, 124, 928, 234, 996, 110, 996, 244}),
		new Polygon(new int[]{918, 336, 906, 576, 958, 576, 996, 336}),
		new Polygon(new int[]{612, 904, 722, 894, 722, 982, 624, 984}),
		new Polygon(new int[]{334, 196, 422, 174, 440, 250, 344, 284}),
		new Polygon(new int[]{6, 386, 84, 386, 90, 464, 12, 482}),
		new Polygon(new int[]{184, 898, 260, 878, 270, 960, 174, 978})},

	new Polygon[]{
		new Polygon(new int[]{586, 484, 706, 478, 714, 572, 602, 592}),
		new Polygon(new int[]{630, 304, 696, 234, 732, 282, 666, 334}),
		new Polygon(new int[]{752, 196, 764, 266, 838, 256, 828, 192}),
		new Polygon(new int[]{896, 866, 900, 946, 990, 960, 986, 870}),
		new Polygon(new int[]{204, 144, 300, 142, 300, 238, 238, 248}),
		new Polygon(new int[]{56, 524, 152, 536, 152, 600, 70, 624}),
		new Polygon(new int[]{48, 896, 128, 898, 144, 982, 52, 994})},

	new Polygon[]{
		new Polygon(new int[]{910, 414, 994, 388, 992, 302, 932, 324}),
		new Polygon(new int[]{802, 842, 786, 994, 986, 994, 986, 848}),
		new Polygon(new int[]{808, 490, 882, 500, 882, 582, 798, 580}),
		new Polygon(new int[]{792, 456, 724, 472, 706, 398, 784, 382}),
		new Polygon(new int[]{418, 940, 498, 936, 500, 996, 408, 998}),
		new Polygon(new int[]{226, 510, 300, 526, 310, 610, 238, 612}),
		new Polygon(new int[]{2, 426, 64, 438, 68, 538, 2, 576})},

	new Polygon[]{
		new Polygon(new int[]{38, 164, 44, 238, 136, 236, 124, 156}),
		new Polygon(new int[]{718, 310, 718, 418, 788, 398, 792, 310}),
		new Polygon(new int[]{748, 494, 902, 500, 884, 690, 766, 720}),
		new Polygon(new int[]{302, 632, 382, 632, 384, 710, 308, 710}),
		new Polygon(new int[]{426, 794, 512, 796, 512, 864, 430, 864}),
		new Polygon(new int[]{26, 762, 138, 746, 154, 852, 30, 864})},

	new Polygon[]{},

	new Polygon[]{
		new Polygon(new int[]{910, 124, 996, 108, 996, 206, 932, 200}),
		new Polygon(new int[]{66, 362, 152, 344, 204, 468, 114, 506}),
		new Polygon(new int[]{454, 512, 552, 504, 558, 574, 478, 578}),
		new Polygon(new int[]{850, 442, 966, 412, 958, 542, 868, 544}),
		new Polygon(new int[]{204, 610, 336, 600, 364, 676, 222, 680}),
		new Polygon(new int[]{122, 824, 210, 790, 220, 886, 144, 904}),
		new Polygon(new int[]{588, 888, 700, 880, 720, 966, 608, 966})},

	new Polygon[]{
		new Polygon(new int[]{34, 162, 122, 152, 138, 246, 40, 252}),
		new Polygon(new int[]{596, 390, 680, 376, 698, 468, 614, 482}),
		new Polygon(new int[]{860, 172, 964, 170, 972, 256, 870, 256}),
		new Polygon(new int[]{100, 646, 196, 626, 202, 724, 124, 748}),
		new Polygon(new int[]{802, 650, 904, 636, 916, 726, 820, 738}),
		new Polygon(new int[]{0, 938, 152, 942, 156, 994, 4, 992}),
		new Polygon(new int[]{454, 890, 568, 882, 584, 970, 458, 972})},

	new Polygon[]{
		new Polygon(new int[]{830, 18, 878, 240, 996, 150, 994, 6}),
		new Polygon(new int[]{226, 362, 330, 382, 316, 474, 244, 474}),
		new Polygon(new int[]{360, 356, 350, 484, 460, 530, 586, 382}),
		new Polygon(new int[]{8, 514, 120, 452, 106, 618, 12, 650}),
		new Polygon(new int[]{544, 622, 626, 620, 644, 720, 554, 724}),
		new Polygon(new int[]{122, 914, 228, 900, 248, 980, 140, 986}),
		new Polygon(new int[]{878, 760, 962, 758, 974, 838, 896, 840})},

	new Polygon[]{
		new Polygon(new int[]{460, 204, 556, 192, 564, 318, 472, 346}),
		new Polygon(new int[]{400, 416, 476, 402, 482, 470, 414, 490}),
		new Polygon(new int[]{942, 408, 996, 400, 996, 502, 956, 490}),
		new Polygon(new int[]{0, 560, 48, 574, 52, 642, 2, 684}),
		new Polygon(new int[]{678, 574, 688, 658, 776, 648, 776, 554}),
		new Polygon(new int[]{106, 908, 198, 886, 214, 980, 114, 986}),
		new Polygon(new int[]{912, 914, 992, 884, 996, 992, 914, 994})}};

	// Both sizes are 1000, the same scale as the difference polygons, and every point in rectGrid
	// lies inside a 1000 by 1000 area.
	PaintScreen.defaultSize = new Point(1000, 1000);
	DotsScreen.canvasSize = 1000;
	// Fourteen lists of Point, holding between eleven and twenty-two points each.
	PaintScreen.rectGrid = new Point[][]{
				new Point[]{
		new Point(218,520),
		new Point(276,432),
		new Point(374,346),
		new Point(470,294),
		new Point(706,222),
		new Point(608,420),
		new Point(646,458),
		new Point(790,438),
		new Point(730,514),
		new Point(776,584),
		new Point(642,550),
		new Point(578,618),
		new Point(492,666),
		new Point(396,658)},
				new Point[]{
		new Point(796,516),
		new Point(648,362),
		new Point(610,272),
		new Point(542,254),
		new Point(442,308),
		new Point(324,450),
		new Point(222,386),
		new Point(200,434),
		new Point(236,512),
		new Point(206,594),
		new Point(282,606),
		new Point(326,548),
		new Point(296,646),
		new Point(340,670),
		new Point(406,616),
		new Point(530,642),
		new Point(494,702),
		new Point(560,734),
		new Point(636,640),
		new Point(750,594)},
				new Point[]{
		new Point(198,416),
		new Point(288,466),
		new Point(402,354),
		new Point(544,302),
		new Point(682,356),
		new Point(818,598),
		new Point(712,686),
		new Point(550,712),
		new Point(414,664),
		new Point(324,558),
		new Point(214,590)},
				new Point[]{
		new Point(218,502),
		new Point(254,458),
		new Point(298,302),
		new Point(430,218),
		new Point(622,230),
		new Point(724,336),
		new Point(776,360),
		new Point(814,458),
		new Point(712,580),
		new Point(636,666),
		new Point(512,698),
		new Point(380,686),
		new Point(244,604)},

				new Point[]{
		new Point(190,204),
		new Point(444,186),
		new Point(594,278),
		new Point(716,430),
		new Point(810,500),
		new Point(800,558),
		new Point(686,624),
		new Point(592,694),
		new Point(456,752),
		new Point(516,672),
		new Point(386,624),
		new Point(270,704),
		new Point(316,554),
		new Point(282,500),
		new Point(218,550),
		new Point(176,334),
		new Point(290,420),
		new Point(348,280)},
				new Point[]{
		new Point(210,646),
		new Point(248,600),
		new Point(328,434),
		new Point(346,236),
		new Point(400,186),
		new Point(430,236),
		new Point(490,182),
		new Point(522,258),
		new Point(700,332),
		new Point(726,492),
		new Point(848,460),
		new Point(826,572),
		new Point(844,646),
		new Point(710,618),
		new Point(752,716),
		new Point(624,712),
		new Point(506,752),
		new Point(538,858),
		new Point(440,754),
		new Point(254,736)},
				new Point[]{
		new Point(684,338),
		new Point(742,484),
		new Point(844,554),
		new Point(754,622),
		new Point(662,672),
		new Point(508,780),
		new Point(572,684),
		new Point(396,692),
		new Point(292,638),
		new Point(318,560),
		new Point(278,532),
		new Point(198,606),
		new Point(190,496),
		new Point(146,368),
		new Point(280,424),
		new Point(304,294),
		new Point(496,100),
		new Point(614,92),
		new Point(722,250)},
				new Point[]{
		new Point(226,500),
		new Point(318,448),
		new Point(364,310),
		new Point(428,308),
		new Point(498,266),
		new Point(626,308),
		new Point(676,422),
		new Point(764,396),
		new Point(748,542),
		new Point(672,522),
		new Point(664,590),
		new Point(508,654),
		new Point(560,686),
		new Point(518,742),
		new Point(460,670),
		new Point(332,668),
		new Point(270,590)},

				new Point[]{
		new Point(344,288),
		new Point(490,346),
		new Point(756,332),
		new Point(664,428),
		new Point(720,626),
		new Point(686,704),
		new Point(548,698),
		new Point(408,590),
		new Point(290,596),
		new Point(226,532),
		new Point(226,388),
		new Point(202,344)},
				new Point[]{
		new Point(570,220),
		new Point(598,314),
		new Point(696,314),
		new Point(664,404),
		new Point(546,386),
		new Point(594,506),
		new Point(510,626),
		new Point(564,706),
		new Point(530,796),
		new Point(442,778),
		new Point(392,670),
		new Point(398,528),
		new Point(432,388),
		new Point(360,388),
		new Point(374,176)},
				new Point[]{
		new Point(442,300),
		new Point(548,298),
		new Point(624,376),
		new Point(648,484),
		new Point(610,598),
		new Point(650,630),
		new Point(776,628),
		new Point(672,658),
		new Point(800,666),
		new Point(648,700),
		new Point(688,794),
		new Point(582,760),
		new Point(526,672),
		new Point(414,726),
		new Point(332,790),
		new Point(366,700),
		new Point(184,690),
		new Point(344,662),
		new Point(190,638),
		new Point(378,606),
		new Point(344,500),
		new Point(362,388)},
				new Point[]{
		new Point(510,114),
		new Point(630,162),
		new Point(678,276),
		new Point(646,388),
		new Point(646,388),
		new Point(666,460),
		new Point(604,472),
		new Point(602,738),
		new Point(560,764),
		new Point(538,492),
		new Point(546,700),
		new Point(484,822),
		new Point(384,708),
		new Point(380,454),
		new Point(324,290),
		new Point(378,158)},

				new Point[]{
		new Point(656,388),
		new Point(754,332),
		new Point(788,378),
		new Point(804,454),
		new Point(768,504),
		new Point(678,518),
		new Point(608,486),
		new Point(556,662),
		new Point(458,700),
		new Point(478,584),
		new Point(540,500),
		new Point(436,548),
		new Point(300,506),
		new Point(202,548),
		new Point(178,458),
		new Point(284,442),
		new Point(368,330),
		new Point(514,316)},

				new Point[]{
		new Point(372,394),
		new Point(440,350),
		new Point(514,144),
		new Point(566,324),
		new Point(628,408),
		new Point(826,436),
		new Point(690,518),
		new Point(630,584),
		new Point(680,776),
		new Point(550,676),
		new Point(494,606),
		new Point(340,734),
		new Point(362,610),
		new Point(348,508),
		new Point(226,402)}};

	// The listener receives this instance and is stored in a static field of TFile, so the newest
	// Ocean replaces any listener set by an earlier one.
	TFile.lifecycleListener = new OceanLifecycleListener(this);
	// Registered under the key init and also holding this instance.
	ScreenNavigator.addListener("init", new OceanThemeMusicListener(this));
	MenuCanvas.adManager = new AdManager("Ocean", 5);
	
	// Called directly so Navigator.screens is already filled when construction ends, not only when
	// the base class next runs its hook.
	onResumeHook();
	
}

	/**
	 * Wraps Class.forName, which also initializes the loaded class. The checked
	 * ClassNotFoundException becomes a NoClassDefFoundError carrying the same message, so callers
	 * need no try block and a missing screen class stops with an Error where it is first resolved.
	 */
	static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// registers the game screens; screen classes are resolved lazily by name
	@Override
	protected void onResumeHook() {
		// Clearing first makes the hook repeatable: every run leaves exactly the fifteen entries
		// below instead of appending a second copy.
		Navigator.screens.removeAllElements();
		// Each entry uses the same cache-or-load idiom: on the first run differenceClass is null,
		// so loadClass resolves it and the assignment both stores and yields the Class; later runs
		// take the cached value. The third argument counts up from 1 to 15 in insertion order.
		Navigator.screens.addElement(new CyclicItem("difference", differenceClass != null ? differenceClass : (differenceClass = loadClass("com.welvitro.mobile.train.DifferenceScene")), 1));
		Navigator.screens.addElement(new CyclicItem("tracks1", tracks1Class != null ? tracks1Class : (tracks1Class = loadClass("com.welvitro.mobile.train.TracksLevel1Screen")), 2));
		Navigator.screens.addElement(new CyclicItem("tracks2", tracks2Class != null ? tracks2Class : (tracks2Class = loadClass("com.welvitro.mobile.train.TracksLevelScene")), 3));
		Navigator.screens.addElement(new CyclicItem("bricks", bricksClass != null ? bricksClass : (bricksClass = loadClass("com.welvitro.mobile.train.BricksScreen")), 4));
		Navigator.screens.addElement(new CyclicItem("guess", guessClass != null ? guessClass : (guessClass = loadClass("com.welvitro.mobile.train.MemoryGame")), 5));
		Navigator.screens.addElement(new CyclicItem("dots", dotsClass != null ? dotsClass : (dotsClass = loadClass("com.welvitro.mobile.train.DotsScreen")), 6));
		Navigator.screens.addElement(new CyclicItem("paint", paintClass != null ? paintClass : (paintClass = loadClass("com.welvitro.mobile.train.WaterPaintScreen")), 7));
		Navigator.screens.addElement(new CyclicItem("music", musicClass != null ? musicClass : (musicClass = loadClass("com.welvitro.mobile.train.MusicScreen")), 8));
		Navigator.screens.addElement(new CyclicItem("puzzle", puzzleClass != null ? puzzleClass : (puzzleClass = loadClass("com.welvitro.mobile.train.PuzzleScreen")), 9));
		Navigator.screens.addElement(new CyclicItem("scratch", scratchClass != null ? scratchClass : (scratchClass = loadClass("com.welvitro.mobile.train.ScratchScreen")), 10));
		Navigator.screens.addElement(new CyclicItem("finger", fingerClass != null ? fingerClass : (fingerClass = loadClass("com.welvitro.mobile.train.FingerPaintScreen")), 11));
		Navigator.screens.addElement(new CyclicItem("chalk", chalkClass != null ? chalkClass : (chalkClass = loadClass("com.welvitro.mobile.train.ChalkboardCanvas")), 12));
		// Screen keys and class names do not always match; maze resolves GameCanvas3 and guess
		// resolves MemoryGame, so go by the class string, not the key, when changing a game.
		Navigator.screens.addElement(new CyclicItem("maze", mazeClass != null ? mazeClass : (mazeClass = loadClass("com.welvitro.mobile.train.GameCanvas3")), 13));
		Navigator.screens.addElement(new CyclicItem("math", mathClass != null ? mathClass : (mathClass = loadClass("com.welvitro.mobile.train.MathGame")), 14));
		Navigator.screens.addElement(new CyclicItem("slidepuzzle", slidepuzzleClass != null ? slidepuzzleClass : (slidepuzzleClass = loadClass("com.welvitro.mobile.train.PuzzleCanvas")), 15));
		// Assigned after the list is rebuilt, on every run of the hook.
		PaintScreen.paidLevel = 9;
	}
}
