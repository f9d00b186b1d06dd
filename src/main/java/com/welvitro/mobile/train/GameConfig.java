/*
 * Fills static configuration on many other game classes with asset paths, name lists, colours and
 * point tables, then rebuilds ScreenNavigator.screens with one CyclicItem per game screen.
 * initConfiguration does all the work. It reads PaintScreen.paidLevel, so that value has to be set
 * before the call, and the classes it writes to only hold these values after it has run. Screen
 * classes are loaded by name through classForName and kept in static Class fields, so later calls
 * reuse them instead of looking them up again.
 */
package com.welvitro.mobile.train;

import java.util.Vector;

public class GameConfig {

	/**
	 * Order inside this method matters: themePath is assigned before it is joined into the
	 * TrackScreen paths further down, and the screen list is emptied before being refilled, so
	 * calling this again replaces the list rather than appending a second copy.
	 */
	public void initConfiguration() {
		SplashMenu.splashMode=1;
		SplashMenu.layoutScale=1.2f;
		
		PaintScreen.themePath="/game";
		PaintScreen.scaleFactor=1;
		PaintScreen.soundFolder="sound";
		PaintScreen.oggExtension=".ogg";

		MenuCanvas.menuPath="/menu";
		
		PaintScreen.tintOffset=180;
		// toolNames and labelNames hold the same ten names in the same order. The other ten-entry
		// tables below (labelWidths, labelHeights, labelOffsets, frameNames, frameSizes,
		// sizeTable, rectTable, rectGrid) share that order, and frameNames row i starts with
		// toolNames[i], so adding or removing an item means editing every table at the same
		// position.
		PaintScreen.toolNames= new String[]{ "tutu1",  "car1", "plane1", "car3", "helicopter", "train1", "plane2", "truck", "car2", "tutu2"};
		PaintScreen.labelNames= new String[]{ "tutu1",  "car1", "plane1", "car3", "helicopter", "train1", "plane2", "truck", "car2", "tutu2"};
		
		FlyCanvas.backgroundName = "plane1";
		FlyCanvas.backgroundColor = Colors.rgb(129, 200, 255);
		
		// One PaintScreen MODE_ constant per item in toolNames order, for example index 0 (tutu1)
		// gets MODE_ONE and index 1 (car1) gets MODE_NONE.
		PaintScreen.labelWidths= new int[]{ PaintScreen.MODE_ONE,  PaintScreen.MODE_NONE, PaintScreen.MODE_TWO, PaintScreen.MODE_NONE, PaintScreen.MODE_TWO, 
								PaintScreen.MODE_ONE, PaintScreen.MODE_TWO, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_ONE};
		
		PaintScreen.labelHeights= new int[]{2, 3, 3, 3, 3, 3, 3, 2, 2, 2};
		// labelOffsets is simply 0 to 9, so each item maps to its own position.
		PaintScreen.labelOffsets= new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

		
		// Ragged table: the rows for tutu1, train1 and tutu2 have three names and the rest have
		// one.
		PaintScreen.frameNames= new String[][]{{"tutu1","wagon","wagon"}, {"car1"}, {"plane1"}, {"car3"}, 
				{"helicopter"}, {"train1", "train2","train3"}, {"plane2"}, {"truck"}, {"car2"}, {"tutu2","wagon","wagon"}};
		// Each row has exactly as many numbers as the frameNames row at the same index
		// (3,1,1,1,1,3,1,1,1,3), so the two tables must be edited together.
		PaintScreen.frameSizes= new int[][]{{1,3,3},{21},{31},{41},{51},{91,92,93},{61},{71},{81},{2,3,3}};
		// xPositions, yPositions and zOrders are filled with packed colour values from Colors.rgb,
		// plus two literal entries here, holding 8, 15 and 6 entries respectively.
		PaintScreen.xPositions = new int[]{ Colors.rgb(241, 219, 32), Colors.rgb(195, 12, 12), Colors.rgb(55, 55, 220), Colors.rgb(128, 200, 255), Colors.rgb(132, 196, 21), Colors.rgb(255, 119, 29), 0x00FEFEFE, 0 };
		PaintScreen.yPositions = new int[]{ Colors.rgb(255, 255, 255), Colors.rgb(30, 30, 30), Colors.rgb(222, 82, 81), Colors.rgb(149, 9, 9), Colors.rgb(91, 123, 229), Colors.rgb(34, 34, 197), Colors.rgb(188, 129, 176), Colors.rgb(123, 46, 108), Colors.rgb(245, 236, 155), Colors.rgb(241, 219, 32), Colors.rgb(173, 217, 38), Colors.rgb(100, 168, 20), Colors.rgb(248, 204, 101), Colors.rgb(232, 125, 8), Colors.rgb(191, 142, 46)};
		PaintScreen.zOrders = new int[]{ Colors.rgb(241, 219, 32), Colors.rgb(222, 82, 81), Colors.rgb(221, 212, 134), Colors.rgb(191, 142, 46), Colors.rgb(86, 123, 175), Colors.rgb(255, 119, 29)};
		
		// MemoryGame and MusicScreen get the same three names but as two separate arrays, so
		// changing one does not change the other.
		MemoryGame.backgroundNames = new String[]{"bg1","bg2","bg3"};
		MusicScreen.backgroundNames = new String[]{"bg1","bg2","bg3"};
		

		// Both take ten names, and each FingerPaintScreen name is the matching WaterPaintScreen
		// name with a c suffix.
		WaterPaintScreen.paintImageNames = new String[]{ "wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8","wp9","wp10"};
		FingerPaintScreen.pageNames =  new String[]{ "wp1c", "wp2c", "wp3c", "wp4c", "wp5c", "wp6c", "wp7c", "wp8c","wp9c", "wp10c"};
		// A paidLevel below 5 limits the puzzle to five pictures (wp1 to wp4 and wp10); 5 or above
		// gives all ten. The same test picks the screen order further down.
		if (PaintScreen.paidLevel < 5)
			PuzzleScreen.pageImageNames = new String[]{ "wp1", "wp2", "wp3", "wp4", "wp10"};
		else
			PuzzleScreen.pageImageNames = new String[]{ "wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8","wp9","wp10"};
		// Thirteen names: the ten wp pictures with one bg name after every third wp.
		ScratchScreen.wallpapers = new String[]{ "wp1", "wp2", "wp3", "bg1", "wp4", "wp5", "wp6", "bg2", "wp7", "wp8", "wp9", "bg3", "wp10"};
				
		// Built from themePath, so it relies on themePath having been set at the top of this
		// method; with "/game" the first entry becomes "/game/c_park.png".
		TrackScreen.clusterImageNames = new String[]{ PaintScreen.themePath+"/c_park.png", PaintScreen.themePath+"/c_forest.png", PaintScreen.themePath+"/c_city.png"} ;
		TrackScreen.trackColor = Colors.rgb(132, 196, 21);


		// Every coordinate in sizeTable, rectTable and rectGrid below is under 800.
		PaintScreen.defaultSize = new Point( 800, 800);
		PaintScreen.spacingTable =null;
		// sizeTable and rectTable hold one Point per item, ten each, in toolNames order.
		PaintScreen.sizeTable = new Point[]{ new Point(123, 315), new Point(132, 292), new Point(190, 107), new Point(134, 160), new Point(138, 376),
							 new Point(129, 228), new Point(205, 235), new Point(38, 146), new Point(126, 390),new Point(111, 276)};
		PaintScreen.rectTable = new Point[]{ new Point(527, 306), new Point(477, 294), new Point(449, 396), new Point(544, 366), new Point(387, 222),
							 new Point(639, 312), new Point(383, 274), new Point(623, 373), new Point(621, 214), new Point(482, 201)};
		// One row per item, ten rows, but rows differ in length, from 20 points in the first to 9
		// in the last, so code walking it must use each row's own length.
		PaintScreen.rectGrid = new Point[][]{
			{ new Point(127, 437), new Point(161, 429), new Point(178, 465), new Point(244, 488),
			new Point(255, 364), new Point(359, 367), new Point(361, 417), new Point(537, 424),
			new Point(546, 332), new Point(593, 336), new Point(575, 427), new Point(619, 443),
			new Point(619, 550), new Point(629, 596), new Point(569, 617), new Point(519, 617),
			new Point(294, 575), new Point(247, 527), new Point(208, 562), new Point(145, 556)},
			{ new Point(214, 303), new Point(401, 326), new Point(447, 303), new Point(539, 312),
			new Point(526, 338), new Point(581, 365), new Point(593, 502), new Point(505, 539),
			new Point(486, 564), new Point(379, 580), new Point(359, 522), new Point(303, 511),
			new Point(259, 553), new Point(200, 541), new Point(211, 456), new Point(273, 452),
			new Point(207, 384), new Point(146, 383), new Point(148, 325)},
			{ new Point(290, 254), new Point(375, 261), new Point(348, 165), new Point(439, 165),
			new Point(410, 262), new Point(629, 340), new Point(624, 397), new Point(440, 439),
			new Point(456, 490), new Point(318, 494), new Point(302, 446), new Point(208, 405),
			new Point(208, 294) },
			{ new Point(222, 236), new Point(200, 167), new Point(235, 167), new Point(354, 160),
			new Point(590, 337), new Point(669, 305), new Point(668, 406), new Point(604, 384),
			new Point(548, 403), new Point(621, 508), new Point(576, 528), new Point(410, 425),
			new Point(344, 493), new Point(261, 411), new Point(147, 354), new Point(144, 270)},
			{ new Point(151, 455), new Point(231, 400), new Point(319, 386), new Point(356, 405),
			new Point(464, 418), new Point(499, 485), new Point(494, 583), new Point(338, 571),
			new Point(307, 592), new Point(267, 583), new Point(239, 554), new Point(169, 560),
			new Point(142, 508)},
			{ new Point(129, 384), new Point(165, 278), new Point(227, 244), new Point(278, 284),
			new Point(368, 243), new Point(406, 322), new Point(528, 375), new Point(757, 396),
			new Point(650, 536), new Point(520, 452), new Point(398, 438), new Point(318, 423),
			new Point(243, 389), new Point(155, 411)},
			{ new Point(206, 396), new Point(339, 351), new Point(343, 307), new Point(418, 287),
			new Point(422, 247), new Point(453, 242), new Point(461, 286), new Point(558, 356),
			new Point(577, 428), new Point(519, 467), new Point(382, 501), new Point(315, 495),
			new Point(226, 490)},
			{ new Point(70, 230), new Point (136, 300), new Point (397, 234), new Point (463, 153),
			new Point (484, 217), new Point (578, 212), new Point (649, 308), new Point (630, 368),
			new Point (541, 404), new Point (422, 396), new Point (334, 508), new Point (271, 507),
			new Point (309, 382), new Point (111, 358), new Point (55, 390) },
			{ new Point (139, 433), new Point (182, 406), new Point (433, 420), new Point (622, 420),
			new Point (694, 417), new Point (728, 454), new Point(709, 509), new Point (625, 536),
			new Point (437, 554), new Point (173, 566), new Point (125, 507)},
			{ new Point (119, 392), new Point (217, 346), new Point (290, 297), new Point (457, 299),
			new Point (576, 350), new Point (550, 449), new Point (494, 464), new Point (274, 473),
			new Point (138, 447)}};
		
		// Screen classes are resolved once by name and cached in the static fields below
		ScreenNavigator.screens.removeAllElements();
		// Both branches add the same ten screens with indexes 0 to 9; only which name gets which
		// index differs, for example bricks is 9 below level 5 and 1 otherwise.
		if (PaintScreen.paidLevel < 5) {
			// Each pair resolves the class only while its cache field is still null, then appends
			// a CyclicItem with a name, that class and an index.
			if (classTracks == null) classTracks = classForName("com.welvitro.mobile.train.TrackScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("tracks", classTracks, 0));
			if (classGuess == null) classGuess = classForName("com.welvitro.mobile.train.MemoryGame");
			ScreenNavigator.screens.addElement( new CyclicItem("guess", classGuess, 1));
			if (classPuzzle == null) classPuzzle = classForName("com.welvitro.mobile.train.PuzzleScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("puzzle", classPuzzle, 2));
			if (classFinger == null) classFinger = classForName("com.welvitro.mobile.train.FingerPaintScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("finger", classFinger, 3));
			if (classChalk == null) classChalk = classForName("com.welvitro.mobile.train.ChalkboardCanvas");
			ScreenNavigator.screens.addElement( new CyclicItem("chalk", classChalk, 4));
			if (classDots == null) classDots = classForName("com.welvitro.mobile.train.DotsScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("dots", classDots, 5));
			if (classMusic == null) classMusic = classForName("com.welvitro.mobile.train.MusicScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("music", classMusic, 6));
			if (classScratch == null) classScratch = classForName("com.welvitro.mobile.train.ScratchScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("scratch", classScratch, 7));
			if (classPaint == null) classPaint = classForName("com.welvitro.mobile.train.WaterPaintScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("paint", classPaint, 8));
			if (classBricks == null) classBricks = classForName("com.welvitro.mobile.train.BricksScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("bricks", classBricks, 9));
		} else {
			if (classTracks == null) classTracks = classForName("com.welvitro.mobile.train.TrackScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("tracks", classTracks, 0));
			if (classBricks == null) classBricks = classForName("com.welvitro.mobile.train.BricksScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("bricks", classBricks, 1));
			if (classGuess == null) classGuess = classForName("com.welvitro.mobile.train.MemoryGame");
			ScreenNavigator.screens.addElement( new CyclicItem("guess", classGuess, 2));
			if (classDots == null) classDots = classForName("com.welvitro.mobile.train.DotsScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("dots", classDots, 3));
			if (classPaint == null) classPaint = classForName("com.welvitro.mobile.train.WaterPaintScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("paint", classPaint, 4));
			if (classMusic == null) classMusic = classForName("com.welvitro.mobile.train.MusicScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("music", classMusic, 5));
			if (classPuzzle == null) classPuzzle = classForName("com.welvitro.mobile.train.PuzzleScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("puzzle", classPuzzle, 6));
			if (classScratch == null) classScratch = classForName("com.welvitro.mobile.train.ScratchScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("scratch", classScratch, 7));
			if (classFinger == null) classFinger = classForName("com.welvitro.mobile.train.FingerPaintScreen");
			ScreenNavigator.screens.addElement( new CyclicItem("finger", classFinger, 8));
			if (classChalk == null) classChalk = classForName("com.welvitro.mobile.train.ChalkboardCanvas");
			ScreenNavigator.screens.addElement( new CyclicItem("chalk", classChalk, 9));
		}
		// These ten entries are added after either branch, with indexes 11 to 20; no entry here
		// uses 10.
		if (classMaze == null) classMaze = classForName("com.welvitro.mobile.train.GameCanvas3");
		ScreenNavigator.screens.addElement( new CyclicItem("maze", classMaze, 11));
		if (classMath == null) classMath = classForName("com.welvitro.mobile.train.MathGame");
		ScreenNavigator.screens.addElement( new CyclicItem("math", classMath, 12));
		if (classCustScratch == null) classCustScratch = classForName("com.welvitro.mobile.train.CustomTrack");
		ScreenNavigator.screens.addElement( new CyclicItem("cust.scratch", classCustScratch, 13));
		if (classCustPuzzle == null) classCustPuzzle = classForName("com.welvitro.mobile.train.PuzzleInputField");
		ScreenNavigator.screens.addElement( new CyclicItem("cust.puzzle", classCustPuzzle, 14));
		if (classCustPaint == null) classCustPaint = classForName("com.welvitro.mobile.train.PaintScreen2");
		ScreenNavigator.screens.addElement( new CyclicItem("cust.paint", classCustPaint, 15));
		if (classBricks2 == null) classBricks2 = classForName("com.welvitro.mobile.train.BricksLevel");
		ScreenNavigator.screens.addElement( new CyclicItem("bricks2", classBricks2, 16));
		if (classReversi == null) classReversi = classForName("com.welvitro.mobile.train.ReversiCanvas");
		ScreenNavigator.screens.addElement( new CyclicItem("reversi", classReversi, 17));
		if (classFourInARow == null) classFourInARow = classForName("com.welvitro.mobile.train.FourInARowScreen");
		ScreenNavigator.screens.addElement( new CyclicItem("fourinarow", classFourInARow, 18));
		if (classTicTacToe == null) classTicTacToe = classForName("com.welvitro.mobile.train.GameCanvas");
		ScreenNavigator.screens.addElement( new CyclicItem("tictactoe", classTicTacToe, 19));
		if (classSlidePuzzle == null) classSlidePuzzle = classForName("com.welvitro.mobile.train.PuzzleCanvas");
		ScreenNavigator.screens.addElement( new CyclicItem("slidepuzzle", classSlidePuzzle, 20));
	}
	
	
	/**
	 * Static, so the cache is shared by every GameConfig instance and survives between calls to
	 * initConfiguration; the null checks fill each field at most once.
	 */
	static Class classTracks;
	static Class classBricks;
	static Class classGuess;
	static Class classDots;
	static Class classPaint;
	static Class classMusic;
	static Class classPuzzle;
	static Class classScratch;
	static Class classFinger;
	static Class classChalk;
	static Class classMaze;
	static Class classMath;
	static Class classSlidePuzzle;
	static Class classFourInARow;
	static Class classTicTacToe;
	static Class classCustScratch;
	static Class classCustPuzzle;
	static Class classCustPaint;
	static Class classBricks2;
	static Class classReversi;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so initConfiguration needs no throws clause; a missing class ends
	 * initConfiguration at that entry, leaving the entries added so far in the list.
	 */
	static Class classForName(String name) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException ex) {
				throw new java.lang.NoClassDefFoundError(ex.getMessage());
			}
	}
	
}
