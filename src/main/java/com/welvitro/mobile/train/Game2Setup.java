/*
 * Installs one game theme by writing static settings into the screen classes: configure() assigns
 * resource folders, scale factors, image-name tables, packed colours and picture geometry, then
 * rebuilds Navigator.screens with the screens to offer. Screen classes are looked up by name
 * through classForName and cached in the static Class fields at the bottom, so repeated calls to
 * configure reuse the same Class objects. Every value is a plain static assignment, so only code
 * that reads these fields after configure returns sees them, and a later configure call from
 * another setup class overwrites them.
 */
package com.welvitro.mobile.train;

/**
 * Holds no instance state; configure touches only static fields of other classes and of this
 * class.
 */
public class Game2Setup
{

    public Game2Setup()
    {
    }

    /**
     * Resolves a class by its fully qualified name. The checked ClassNotFoundException is rethrown
     * as NoClassDefFoundError, an unchecked Error that keeps the original message, so configure
     * needs no try block and a missing screen class ends the call instead of being silently
     * skipped.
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
	 * Order matters in here: themePath must be set before the TrackScreen paths are built from it,
	 * and BaseScreen.applyScale runs only after all the values above it are assigned.
	 */
	public void configure()
	{

		SplashMenu.splashMode = 2;
		SplashMenu.layoutScale = 1.2F;
		// Also used further down as the prefix for TrackScreen.clusterImageNames, so changing it
		// moves those three image paths too.
		PaintScreen.themePath = "/game2";
		PaintScreen.soundFolder = "sound2";
		PaintScreen.oggExtension = ".ogg";
		PaintScreen.scaleFactor = 1.7F;
		MenuCanvas.menuPath = "/menu2";
		PaintScreen.tintOffset = 140;
		// Fifteen entries. labelNames, labelWidths, labelHeights, labelOffsets, frameNames and
		// frameSizes also have fifteen entries each, so keep the same position across all of them
		// when adding or removing an item.
		PaintScreen.toolNames = (new String[] { 
			"car1", "cement1", "train-4-1", "truck2", "plane1", "train-5-1", "car3", "excavator1", "train1", "truck", 
			"car2", "tutu2", "excavator2", "plane2", "cement2"
		});
		PaintScreen.labelNames = (new String[] { 
			"car1", "cement1", "train-4-1", "truck2", "plane1", "train-5-1", "car3", "excavator1", "train1", "truck1", 
			"car2", "tutu1", "truck2", "plane1", "truck3"
		});
		FlyCanvas.backgroundName = "plane1";
		FlyCanvas.backgroundColor = Colors.rgb(11, 48, 129);
		// Each entry is one of the PaintScreen mode constants, one per position in toolNames.
		PaintScreen.labelWidths = (new int[] { 
			PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_ONE, PaintScreen.MODE_NONE, PaintScreen.MODE_TWO, PaintScreen.MODE_ONE, PaintScreen.MODE_NONE, PaintScreen.MODE_NONE, PaintScreen.MODE_ONE, PaintScreen.MODE_NONE, 
			PaintScreen.MODE_NONE, PaintScreen.MODE_ONE, PaintScreen.MODE_NONE, PaintScreen.MODE_TWO, PaintScreen.MODE_NONE
		});
		PaintScreen.labelHeights = (new int[] { 
			3, 2, 4, 2, 4, 4, 3, 2, 4, 2, 
			3, 2, 2, 4, 2
		});
		// The identity sequence 0 to 14, so entry i holds the value i.
		PaintScreen.labelOffsets = (new int[] { 
			0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
			10, 11, 12, 13, 14
		});
		// Each row lists one or two frame names. The row lengths follow the pattern
		// 1,1,2,1,1,2,1,1,2,1,1,2,1,1,1, and frameSizes below uses the same lengths row by row.
		PaintScreen.frameNames = (new String[][] { 
			new String[] {
				"car1"
			}, new String[] {
				"cement1"
			}, new String[] {
				"train-4-1", "train-4-2"
			}, new String[] {
				"truck2"
			}, new String[] {
				"plane1"
			}, new String[] {
				"train-5-1", "train-5-2"
			}, new String[] {
				"car3"
			}, new String[] {
				"excavator1"
			}, new String[] {
				"train1", "train2"
			}, new String[] {
				"truck"
			}, 
			new String[] {
				"car2"
			}, new String[] {
				"tutu2", "wagon"
			}, new String[] {
				"excavator2"
			}, new String[] {
				"plane2"
			}, new String[] {
				"cement2"
			}
		});
		// Row lengths match frameNames exactly, for example the third row pairs "train-4-1" and
		// "train-4-2" with 401 and 402.
		PaintScreen.frameSizes = (new int[][] { 
			new int[] {
				21
			}, new int[] {
				621
			}, new int[] {
				401, 402
			}, new int[] {
				201
			}, new int[] {
				31
			}, new int[] {
				501, 502
			}, new int[] {
				41
			}, new int[] {
				741
			}, new int[] {
				91, 92
			}, new int[] {
				71
			}, 
			new int[] {
				81
			}, new int[] {
				2, 3
			}, new int[] {
				1001
			}, new int[] {
				1002
			}, new int[] {
				1003
			}
		});
		// Eight values: six packed colours from Colors.rgb followed by two literal ints.
		PaintScreen.xPositions = (new int[] { 
			Colors.rgb(241, 219, 32), Colors.rgb(195, 12, 12), Colors.rgb(55, 55, 220), Colors.rgb(128, 200, 255), Colors.rgb(132, 196, 21), Colors.rgb(255, 119, 29), 16711422, 0
		});
		// Fifteen packed colours built with Colors.rgb.
		PaintScreen.yPositions = (new int[] { 
			Colors.rgb(255, 255, 255), Colors.rgb(30, 30, 30), Colors.rgb(222, 82, 81), Colors.rgb(149, 9, 9), Colors.rgb(91, 123, 229), Colors.rgb(34, 34, 197), Colors.rgb(188, 129, 176), Colors.rgb(123, 46, 108), Colors.rgb(245, 236, 155), Colors.rgb(241, 219, 32), 
			Colors.rgb(173, 217, 38), Colors.rgb(100, 168, 20), Colors.rgb(248, 204, 101), Colors.rgb(232, 125, 8), Colors.rgb(191, 142, 46)
		});
		// Six packed colours built with Colors.rgb.
		PaintScreen.zOrders = (new int[] { 
			Colors.rgb(241, 219, 32), Colors.rgb(222, 82, 81), Colors.rgb(221, 212, 134), Colors.rgb(191, 142, 46), Colors.rgb(86, 123, 175), Colors.rgb(255, 119, 29)
		});
		BricksScreen.groundColor = Colors.rgb(245, 245, 245);
		MemoryGame.backgroundNames = (new String[] {
			"wpback"
		});
		MusicScreen.backgroundNames = (new String[] {
			"wpback"
		});
		MusicScreen.skipIndex = -1;
		WaterPaintScreen.paintImageNames = (new String[] { 
			"wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8"
		});
		FingerPaintScreen.pageNames = (new String[] { 
			"wp1c", "wp2c", "wp3c", "wp4c", "wp5c", "wp6c", "wp7c", "wp8c"
		});
		PuzzleScreen.pageImageNames = (new String[] { 
			"wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8"
		});
		ScratchScreen.wallpapers = (new String[] { 
			"wp1", "wp2", "wp3", "wp4", "wp5", "wp6", "wp7", "wp8"
		});
		// Concatenates themePath with each file name, so with "/game2" set above the first entry
		// becomes "/game2/c1.png".
		TrackScreen.clusterImageNames = (new String[] { 
			(new StringBuilder()).append(PaintScreen.themePath).append("/c1.png").toString(), (new StringBuilder()).append(PaintScreen.themePath).append("/c2.png").toString(), (new StringBuilder()).append(PaintScreen.themePath).append("/c3.png").toString()
		});
		TrackScreen.trackColor = Colors.rgb(242, 242, 242);
		// spacingTable, sizeTable, rectTable and rectGrid each have eight entries, the same count
		// as the eight "wp" picture names given to the paint, puzzle and scratch screens above.
		PaintScreen.defaultSize = new Point(800, 800);
		PaintScreen.spacingTable = (new int[] { 
			800, 800, 1000, 1000, 1000, 1000, 1000, 1000
		});
		PaintScreen.sizeTable = (new Point[] {
			new Point(186, 220), new Point(148, 372), new Point(286, 385), new Point(195, 567), new Point(190, 503), new Point(177, 353), new Point(254, 371), new Point(121, 450)
		});
		PaintScreen.rectTable = (new Point[] { 
			new Point(479, 433), new Point(477, 294), new Point(423, 278), new Point(668, 298), new Point(593, 263), new Point(692, 436), new Point(638, 539), new Point(713, 309)
		});
		// One row of points per picture; rows differ in length, from 10 to 23 points.
		PaintScreen.rectGrid = (new Point[][] {
			new Point[] {
				new Point(227, 389), new Point(422, 378), new Point(417, 445), new Point(525, 447), new Point(508, 364), new Point(575, 364), new Point(564, 447), new Point(625, 470), new Point(611, 561), new Point(642, 631), 
				new Point(512, 644), new Point(322, 644), new Point(226, 550)
			}, new Point[] {
				new Point(281, 381), new Point(349, 396), new Point(604, 393), new Point(599, 541), new Point(549, 571), new Point(311, 568), new Point(242, 547), new Point(169, 526), new Point(177, 464), new Point(215, 405)
			}, new Point[] {
				new Point(447, 420), new Point(500, 400), new Point(567, 446), new Point(645, 486), new Point(678, 468), new Point(688, 554), new Point(615, 562), new Point(636, 633), new Point(572, 642), new Point(496, 572), 
				new Point(404, 558), new Point(332, 488)
			}, new Point[] {
				new Point(502, 586), new Point(562, 621), new Point(771, 621), new Point(809, 661), new Point(795, 744), new Point(748, 800), new Point(652, 814), new Point(630, 842), new Point(572, 842), new Point(541, 813), 
				new Point(338, 805), new Point(317, 835), new Point(272, 832), new Point(255, 794), new Point(222, 779), new Point(215, 706), new Point(286, 654), new Point(366, 602)
			}, new Point[] {
				new Point(207, 599), new Point(261, 559), new Point(327, 511), new Point(764, 510), new Point(764, 698), new Point(736, 756), new Point(420, 760), new Point(394, 716), new Point(360, 740), new Point(254, 725), 
				new Point(260, 669), new Point(215, 641)
			}, new Point[] {
				new Point(236, 476), new Point(327, 456), new Point(458, 583), new Point(432, 506), new Point(552, 388), new Point(815, 400), new Point(859, 441), new Point(858, 514), new Point(796, 648), new Point(804, 711), 
				new Point(752, 750), new Point(644, 747), new Point(591, 703), new Point(453, 703), new Point(438, 749), new Point(392, 757), new Point(353, 737), new Point(205, 712), new Point(210, 575)
			}, new Point[] {
				new Point(511, 436), new Point(668, 389), new Point(737, 409), new Point(701, 650), new Point(856, 643), new Point(850, 692), new Point(814, 777), new Point(725, 888), new Point(680, 834), new Point(651, 880), 
				new Point(581, 884), new Point(535, 821), new Point(537, 762), new Point(442, 567), new Point(399, 547), new Point(343, 671), new Point(426, 669), new Point(358, 782), new Point(274, 634), new Point(370, 470), 
				new Point(423, 502), new Point(471, 508), new Point(554, 674)
			}, new Point[] {
				new Point(371, 466), new Point(469, 459), new Point(501, 673), new Point(546, 677), new Point(529, 533), new Point(590, 534), new Point(630, 581), new Point(815, 581), new Point(799, 740), new Point(578, 741), 
				new Point(464, 740), new Point(252, 740), new Point(205, 724), new Point(166, 726), new Point(131, 706), new Point(178, 663), new Point(158, 610), new Point(185, 558), new Point(185, 514)
			}
		});
		// Called only after all the static values above are in place.
		BaseScreen.applyScale();
		// Clearing first means a second configure call replaces the list instead of appending a
		// duplicate set of entries.
		Navigator.screens.removeAllElements();
		// Both branches register the same ten screens; only their order and the number passed to
		// CyclicItem change, and that number counts 0 to 9 in insertion order.
		if(PaintScreen.paidLevel < 5)
		{
			// Each Class field is null until its first use; the conditional loads the class once,
			// stores it in the field, and later calls pass the cached value.
			Navigator.screens.addElement(new CyclicItem("tracks", tracksClass == null ? tracksClass = classForName("com.welvitro.mobile.train.TrackScreen") : tracksClass, 0));
			Navigator.screens.addElement(new CyclicItem("guess", guessClass == null ? guessClass = classForName("com.welvitro.mobile.train.MemoryGame") : guessClass, 1));
			Navigator.screens.addElement(new CyclicItem("puzzle", puzzleClass == null ? puzzleClass = classForName("com.welvitro.mobile.train.PuzzleScreen") : puzzleClass, 2));
			Navigator.screens.addElement(new CyclicItem("finger", fingerClass == null ? fingerClass = classForName("com.welvitro.mobile.train.FingerPaintScreen") : fingerClass, 3));
			Navigator.screens.addElement(new CyclicItem("chalk", chalkClass == null ? chalkClass = classForName("com.welvitro.mobile.train.ChalkboardCanvas") : chalkClass, 4));
			Navigator.screens.addElement(new CyclicItem("dots", dotsClass == null ? dotsClass = classForName("com.welvitro.mobile.train.DotsScreen") : dotsClass, 5));
			Navigator.screens.addElement(new CyclicItem("music", musicClass == null ? musicClass = classForName("com.welvitro.mobile.train.MusicScreen") : musicClass, 6));
			Navigator.screens.addElement(new CyclicItem("scratch", scratchClass == null ? scratchClass = classForName("com.welvitro.mobile.train.ScratchScreen") : scratchClass, 7));
			Navigator.screens.addElement(new CyclicItem("paint", paintClass == null ? paintClass = classForName("com.welvitro.mobile.train.WaterPaintScreen") : paintClass, 8));
			Navigator.screens.addElement(new CyclicItem("bricks", bricksClass == null ? bricksClass = classForName("com.welvitro.mobile.train.BricksScreen") : bricksClass, 9));
		} else
		{
			Navigator.screens.addElement(new CyclicItem("tracks", tracksClass == null ? tracksClass = classForName("com.welvitro.mobile.train.TrackScreen") : tracksClass, 0));
			Navigator.screens.addElement(new CyclicItem("bricks", bricksClass == null ? bricksClass = classForName("com.welvitro.mobile.train.BricksScreen") : bricksClass, 1));
			Navigator.screens.addElement(new CyclicItem("guess", guessClass == null ? guessClass = classForName("com.welvitro.mobile.train.MemoryGame") : guessClass, 2));
			Navigator.screens.addElement(new CyclicItem("dots", dotsClass == null ? dotsClass = classForName("com.welvitro.mobile.train.DotsScreen") : dotsClass, 3));
			Navigator.screens.addElement(new CyclicItem("paint", paintClass == null ? paintClass = classForName("com.welvitro.mobile.train.WaterPaintScreen") : paintClass, 4));
			Navigator.screens.addElement(new CyclicItem("music", musicClass == null ? musicClass = classForName("com.welvitro.mobile.train.MusicScreen") : musicClass, 5));
			Navigator.screens.addElement(new CyclicItem("puzzle", puzzleClass == null ? puzzleClass = classForName("com.welvitro.mobile.train.PuzzleScreen") : puzzleClass, 6));
			Navigator.screens.addElement(new CyclicItem("scratch", scratchClass == null ? scratchClass = classForName("com.welvitro.mobile.train.ScratchScreen") : scratchClass, 7));
			Navigator.screens.addElement(new CyclicItem("finger", fingerClass == null ? fingerClass = classForName("com.welvitro.mobile.train.FingerPaintScreen") : fingerClass, 8));
			Navigator.screens.addElement(new CyclicItem("chalk", chalkClass == null ? chalkClass = classForName("com.welvitro.mobile.train.ChalkboardCanvas") : chalkClass, 9));
		}
		// Appended whatever paidLevel is, numbered 11 to 15.
		Navigator.screens.addElement(new CyclicItem("maze", mazeClass == null ? mazeClass = classForName("com.welvitro.mobile.train.GameCanvas3") : mazeClass, 11));
		Navigator.screens.addElement(new CyclicItem("math", mathClass == null ? mathClass = classForName("com.welvitro.mobile.train.MathGame") : mathClass, 12));
		Navigator.screens.addElement(new CyclicItem("cust.scratch", custScratchClass == null ? custScratchClass = classForName("com.welvitro.mobile.train.CustomTrack") : custScratchClass, 13));
		Navigator.screens.addElement(new CyclicItem("cust.puzzle", custPuzzleClass == null ? custPuzzleClass = classForName("com.welvitro.mobile.train.PuzzleInputField") : custPuzzleClass, 14));
		Navigator.screens.addElement(new CyclicItem("cust.paint", custPaintClass == null ? custPaintClass = classForName("com.welvitro.mobile.train.PaintScreen2") : custPaintClass, 15));
	}
    /**
     * Cache for classForName results, one field per screen class registered by configure.
     */
    static Class tracksClass;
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
    static Class custScratchClass;
    static Class custPuzzleClass;
    static Class custPaintClass;
}
