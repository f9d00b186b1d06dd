/*
 * Writes one game package's setup into static fields of shared library classes: theme and sound
 * paths, image name lists, colour tables, star frame paths, spot-the-difference polygons and point
 * grids. The constructor writes all of this before it registers a theme-music listener and creates
 * the ad manager. It ends by calling onResumeHook, which clears Navigator.screens and fills it
 * with fifteen named, numbered entries. Each entry's screen class is loaded by reflection once and
 * kept in a static Class field. Every setting is static, so the values written here stay in effect
 * until other code assigns those fields again.
 */
package welvitro.kids.toddlers.games.educational;

import com.welvitro.mobile.train.AdManager;
import com.welvitro.mobile.train.Colors;
import com.welvitro.mobile.train.CyclicItem;
import com.welvitro.mobile.train.FingerPaintScreen;
import com.welvitro.mobile.train.ImageResource;
import com.welvitro.mobile.train.Init;
import com.welvitro.mobile.train.MenuCanvas;
import com.welvitro.mobile.train.Navigator;
import com.welvitro.mobile.train.PaintScreen;
import com.welvitro.mobile.train.PointSet;
import com.welvitro.mobile.train.Point;
import com.welvitro.mobile.train.Polygon;
import com.welvitro.mobile.train.ScreenNavigator;
import com.welvitro.mobile.train.SplashMenu;
import com.welvitro.mobile.train.Star;
import com.welvitro.mobile.train.TrackScreen;
import com.welvitro.mobile.train.customize.TFile;
import com.welvitro.mobile.train.PuzzleScreen;
import com.welvitro.mobile.train.DotsScreen;
import com.welvitro.mobile.train.WaterPaintScreen;
import com.welvitro.mobile.train.MemoryGame;
import com.welvitro.mobile.train.MusicScreen;
import com.welvitro.mobile.train.DifferenceScene;
import com.welvitro.mobile.train.ScratchScreen;
import com.welvitro.mobile.train.PuzzleCanvas;

import java.util.Vector;

/**
 * Game-specific subclass of Init, made up of one configuring constructor and an override of the
 * resume hook that rebuilds the screen list.
 */
public class Dinosaurs extends Init {

  
  /**
   * Delegates to the configuring constructor, so both constructors apply the same settings.
   */
  public Dinosaurs() {
    this(true);
  }
  
  static Class spareClass;
  /**
   * Each Class field from here to slidepuzzleClass starts null and is filled the first time
   * onResumeHook needs it. Later calls reuse it, so Class.forName runs once per field, not once
   * per resume.
   */
  static Class differenceClass;
  static Class tracks1Class;
  static Class tracks2Class;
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
  
  /**
   * All configuration is written to static fields of other classes. Building a second instance
   * therefore rewrites them with the same values and rebuilds the screen list again. Steps that
   * depend on earlier ones, such as paths built from themePath, must stay below the assignments
   * they read.
   */
  public Dinosaurs(boolean firstTime) {
    //
    // game package specific configuration
    //
    PaintScreen.iconPadding=10;
    PaintScreen.iconStep=1;
    PaintScreen.imagesFolderName="Dinosaurs";
    PaintScreen.progressImageName="progress.jpg";
    PaintScreen.minZoom=5;
    PaintScreen.useAltIcons=true;
    PaintScreen.debugEnabled=false;
    
    SplashMenu.userTag="org.pelbelix.android.welvitro.kids.toddlers.games.educational.Dinosaurs";
    SplashMenu.userNote="org.pelbelix.android.welvitro.kids.toddlers.games.educational.DinosaursFree";
    // themePath must be set before the cluster image names further down, because they are built by
    // concatenating it at that moment. Changing themePath later does not update those strings.
    PaintScreen.themePath="/game5";
    PaintScreen.soundFolder="sound5";
    PaintScreen.oggExtension=".ogg";
    PaintScreen.themeRoot="/theme-track5";
    SplashMenu.splashMode=5;
    // Reset to 1.0 before the screen-size check, so a smaller screen gets no scaling even if an
    // earlier run set a smaller factor.
    PaintScreen.scaleFactor=1.0f;

    // scale down on large screens
    float inches = TFile.getMetrics().inches;
    // Screens of six inches or more get a factor that brings the product of inches and factor to
    // 6. For example, 8 inches gives 6/8 = 0.75 and 10 inches gives 0.6. Exactly 6.0 gives 1.0,
    // and anything below 6 keeps the 1.0 set above.
    if (inches>=6.0f)
      PaintScreen.scaleFactor=6.0f/inches;
    
    PaintScreen.soundFolder="sound5";
    
    MenuCanvas.menuPath="/menu5";
    // Both cluster image paths are absolute paths under the theme folder set above.
    TrackScreen.clusterImageNames=new String[]{PaintScreen.themePath+"/c_desert.jpg",PaintScreen.themePath+"/c_forest.jpg"};
    // Fourteen page names, wp1 to wp14 in order. Most of the lists below reuse these same fourteen
    // names in other orders.
    PuzzleScreen.pageImageNames=new String[]{"wp1","wp2","wp3","wp4","wp5","wp6","wp7","wp8","wp9","wp10","wp11","wp12","wp13","wp14"};

    // A later assignment in this constructor replaces this array before construction ends.
    ScratchScreen.wallpapers=new String[]{"wp6","wp7","wp8", "wp9","wp10", "wp1", "wp2","wp3","wp4","wp5","wp11", "wp12","wp13","wp14"};
    // The same fourteen names, rotated to start at wp11.
    WaterPaintScreen.paintImageNames=new String[]{"wp11", "wp12","wp13","wp14","wp1", "wp2","wp3","wp4","wp5","wp6", "wp7", "wp8", "wp9","wp10"};
    // Another order of the fourteen wp names; each appears once.
    PuzzleCanvas.pictureNames=new String[]{"wp3","wp4","wp5","wp9","wp10", "wp12","wp13","wp14","wp1", "wp2", "wp6", "wp7","wp8","wp11"};
    // Replaces the ScratchScreen.wallpapers array assigned a few lines above, so this order is the
    // one in effect once construction finishes.
    ScratchScreen.wallpapers=new String[]{"wp7","wp8","wp3","wp4","wp13","wp14","wp11", "wp12","wp5", "wp6","wp1", "wp2","wp9","wp10"};
    // Another order of the fourteen wp names.
    MemoryGame.backgroundNames=new String[]{"wp7","wp8","wp3","wp4","wp9","wp10","wp13","wp14","wp11", "wp12","wp5", "wp6","wp1", "wp2"};
    // Another order of the fourteen wp names.
    MusicScreen.backgroundNames=new String[]{"wp9","wp10","wp13","wp14","wp11", "wp12","wp5", "wp6", "wp1", "wp2","wp7","wp8","wp3","wp4"};
    // Eleven entries. The last two repeat earlier file names behind an "s:" prefix, which
    // PaintScreen interprets.
    PaintScreen.imageNames=new String[]{"b_all.png","b_brush.png","b_camera.png","b_clear.png","b_fill.png","b_home.png","b_star.png","b_down.png","b_up.png","s:b_down.png","s:b_up.png"};
    
    // Several keys share one image: the achievements and buy entries both use b2_ye.png, and the
    // quit and music entries both use b2_re.png. Putting a key a second time would replace its
    // earlier image.
    SplashMenu.adImages.put("startmenu.start",new ImageResource("b2_gr.png"));    
    SplashMenu.adImages.put("startmenu.options",new ImageResource("b2_ma.png"));    
    SplashMenu.adImages.put("startmenu.achievements",new ImageResource("b2_ye.png"));    
    SplashMenu.adImages.put("startmenu.buy",new ImageResource("b2_ye.png"));    
    SplashMenu.adImages.put("startmenu.lock",new ImageResource("b2_bl.png"));    
    SplashMenu.adImages.put("language",new ImageResource("b2_or.png"));    
    SplashMenu.adImages.put("startmenu.quit",new ImageResource("b2_re.png"));    
    SplashMenu.adImages.put("startmenu.music",new ImageResource("b2_re.png"));    
    
    // Thirteen names, wp1c to wp13c, one fewer than the fourteen wp pages above.
    FingerPaintScreen.pageNames=new String[]{"wp1c","wp2c","wp3c","wp4c","wp5c","wp6c","wp7c","wp8c","wp9c","wp10c","wp11c","wp12c","wp13c"};


    //
    // general configuration
    //    

    Star.starImagePaths = new String[9*18];
    
    // Nine prefixes times the eighteen frames per prefix fill all 9*18 = 162 slots of the array
    // allocated above.
    String[] starPrefixes={"s_b_","c_1_","s_r_","c_2_","s_g_","c_3_","s_y_","c_4_","s_o_"};
    int starPrefixIndex = 0;
    int starIndex = 0;
    // Fills prefix by prefix, so slot i*18+j holds frame j+1 of prefix i. Slot 0 is "/s_b_1.png",
    // slot 17 is "/s_b_18.png", slot 18 is "/c_1_1.png" and slot 161 is "/s_o_18.png".
    // starPrefixIndex is increased once per outer pass, so it always equals i.
    for (int i=0;i<9;i++) {
      for (int j=0;j<18;j++)
        Star.starImagePaths[starIndex++]="/"+starPrefixes[starPrefixIndex]+(j+1)+".png";
      starPrefixIndex++;
    }
    // Matches the eighteen paths per prefix written by the inner loop.
    Star.frameCount=18;
    Star.frameIndexUnused=5;
    
    PointSet.mirrored=false;
    // Twenty-two distinct names: the numbers 1 to 13, three maze names, four names matching the
    // first star frames (s_b_1, s_g_1, s_o_1, s_r_1), plus sun and palm.
    MemoryGame.cardNames=new String[]{"1","2","maze-t-2-a-1","11","s_b_1","sun","12","9","4","maze-t-3-b-1","s_g_1","13","5","6","palm","s_o_1","7","8","3","10","maze-t-1-b-1","s_r_1"};
    // The next five arrays each have thirteen entries, matching the thirteen finger-paint pages,
    // so an index 0 to 12 selects one entry in each.
    PaintScreen.toolNames=new String[]{"1","2", "3","4", "5", "6", "7", "8", "9", "10","11","12","13"};
    PaintScreen.labelNames=new String[]{"1","2","3","4","5","6","7","8","9","10", "11","12","13"};
    PaintScreen.frameNames=new String[][]{{"1"},{"2"},{"3"},{"4"},{"5"},{"6"},{"7"},{"8"},{"9"},{"10"},{"11"},{"12"},{"13"}};
    // Every entry is MODE_NONE except the thirteenth, which is MODE_TWO.
    PaintScreen.labelWidths=new int[]{PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_NONE,PaintScreen.MODE_TWO};
    
    // Twenty colours packed by Colors.rgb, despite the field's name.
    PaintScreen.zOrders=new int[]{Colors.rgb(91,108,29),Colors.rgb(135,159,55),Colors.rgb(177,141,92),Colors.rgb(146,68,19),Colors.rgb(128,91,62),Colors.rgb(44,42,38),Colors.rgb(211,157,84),Colors.rgb(200,145,67),Colors.rgb(156,82,25),Colors.rgb(193,169,132),Colors.rgb(102,119,137),Colors.rgb(146,121,79),Colors.rgb(57,53,48),
                                  Colors.rgb(219,118,17),Colors.rgb(129,25,12),Colors.rgb(10,53,151),Colors.rgb(207,155,13),Colors.rgb(91,80,67),Colors.rgb(45,26,17),Colors.rgb(253,225,40)};
    ScratchScreen.stampCount=14;
    FingerPaintScreen.portraitDivisor=5;
    
    // The first twenty colours are the same, in the same order, as the zOrders table above,
    // followed by three more, for twenty-three in all.
    PaintScreen.yPositions = new int[]{Colors.rgb(91,108,29),Colors.rgb(135,159,55),Colors.rgb(177,141,92),Colors.rgb(146,68,19),Colors.rgb(128,91,62),Colors.rgb(44,42,38),Colors.rgb(211,157,84),Colors.rgb(200,145,67),Colors.rgb(156,82,25),Colors.rgb(193,169,132),Colors.rgb(102,119,137),Colors.rgb(146,121,79),Colors.rgb(57,53,48),
                                       Colors.rgb(219,118,17),Colors.rgb(129,25,12),Colors.rgb(10,53,151),Colors.rgb(207,155,13),Colors.rgb(91,80,67),Colors.rgb(45,26,17),Colors.rgb(253,225,40),Colors.rgb(246,139,160),Colors.rgb(255,198,48),Colors.rgb(239,127,14)};
    // Thirteen values between 100 and 140.
    PaintScreen.labelHeights = new int[]{139,140,127,122,130,129,122,100,140,140,140,140,140};
    // Identity mapping, so entry k holds k for k from 0 to 12.
    PaintScreen.labelOffsets = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12};
    // Thirteen single-element arrays, one per index.
    PaintScreen.frameSizes = new int[][]{{1},{21},{31},{41},{51},{91},{61},{71},{81},{2},{3},{4},{5}};
    
    // Every spot coordinate below lies between 2 and 1196, inside this 1200-unit picture size.
    DifferenceScene.imageSize=1200;
    // Ten pictures, parallel to the ten spot sets below, so picture k uses spotSets[k].
    DifferenceScene.pictureNames=new String[]{"wp1","wp2", "wp3","wp4","wp5","wp6","wp7", "wp8","wp9","wp10"};
    // Ten sets of seven polygons each. Each polygon is built from a flat array with an even count
    // of values. For example, the first array's eight numbers give four pairs, starting with
    // 888,660. Reordering the sets would pair spots with the wrong picture.
    DifferenceScene.spotSets=new Polygon[][]{
        {new Polygon(new int[]{888,660,938,630,956,652,910,678}), 
         new Polygon(new int[]{544,664, 598,580, 714,606,  660,722, 574,724}),
         new Polygon(new int[]{96,  516, 188,522, 196,556 ,92,562}),
         new Polygon(new int[]{980, 110, 1038,66, 1162,122,  1118,142, 1018, 144}),
         new Polygon(new int[]{922, 1020, 978,1012, 1010,1082, 960,1104, 906,1090}),
         new Polygon(new int[]{256, 864, 332,902,  412, 836,  442, 924,  350,966, 242, 924}),
         new Polygon(new int[]{524, 186, 582,118,   738, 132,  794, 186, 706,236, 568,240})},
        {new Polygon(new int[]{866,650, 976,648,  976,716,  862,718 }), 
        new Polygon(new int[]{144,878, 226,876, 242,1048, 150,1064}),
        new Polygon(new int[]{1020,888, 986,930, 1026,978,  1090,972,  1092,912}),
        new Polygon(new int[]{1028,148, 970,218, 996, 306, 1054,320,  1082,262,  1078,162}),
        new Polygon(new int[]{ 688,370, 640,448, 692, 488,   738,398}),
        new Polygon(new int[]{ 176,218, 296,184,  416, 202,   458, 276, 426,314, 230, 270}),
        new Polygon(new int[]{ 158,496, 104,560,   96, 614,   240,    632,   244,574, 192, 536})},
        {new Polygon(new int[]{476, 66, 486, 116,   604,102, 578, 44 }), 
          new Polygon(new int[]{1016,944, 1020,1016, 1102,1022, 1094, 940}),
          new Polygon(new int[]{22, 920, 12,  1002,  116, 1006, 114, 928}),
          new Polygon(new int[]{708,588, 718, 672,    784,662, 800, 614,766,582}),
          new Polygon(new int[]{200,784, 180,822,    200,862, 264, 836,  232, 798}),
           new Polygon(new int[]{ 158,432, 102,  494,  140, 534, 198, 556,260, 536, 204, 470}),
           new Polygon(new int[]{ 872,  364, 960, 376,  928, 298})},
           {new Polygon(new int[]{620, 60, 626, 104,   762,108, 736, 42 }), 
         new Polygon(new int[]{1058,230, 1062,270, 1132,292, 1146,  234, 1124,196}),
         new Polygon(new int[]{164,1028, 102,1060, 92, 1122,  174,1164, 192, 1092}),
         new Polygon(new int[]{960, 952, 896,980, 912,1030,988,1052,1056,1034,1052,964}),
         new Polygon(new int[]{766,480, 738,524, 794,534, 834,510, 812, 480}),
         new Polygon(new int[]{624, 824, 656, 812,  686, 850,   684,  912,  616, 912,600,868}),
         new Polygon(new int[]{266, 466, 210, 482,  198, 536,  242, 590, 304,592, 322, 536})},
        {new Polygon(new int[]{528, 112, 468, 200,  606, 208,  746, 174,  678,116 }), 
          new Polygon(new int[]{106, 378, 210, 384,  266, 440,  246, 550, 136, 442}),
          new Polygon(new int[]{700, 786, 630, 808,   576, 886,   440, 908,  422,964,
              448,  1000,  520, 980, 590,  982,   682, 924, 728,  858}),
          new Polygon(new int[]{916, 860, 990,  874,  1054, 790,  1084, 796,  1064, 884,  1002,  940,  892,  956}),
           new Polygon(new int[]{ 2, 1034, 164,  1006,  240, 1068,  240, 1192, 2, 1196  }),
           new Polygon(new int[]{ 1196, 610, 992, 606, 996, 516, 1018, 472, 1192,438  }),
           new Polygon(new int[]{ 486, 488, 536, 422,  640, 542,  552, 566,  504, 534})},
           {new Polygon(new int[]{ 118, 134, 162,84, 258,106, 294,154, 256, 192, 166,188  }), 
            new Polygon(new int[]{ 370, 340, 354, 384, 388, 414, 432, 390, 422, 346}),
            new Polygon(new int[]{ 410, 766, 366, 798, 358, 848, 440, 854, 442, 806 }),
            new Polygon(new int[]{ 206, 1066, 192, 1132, 274, 1138, 272, 1064  }),
            new Polygon(new int[]{ 1084, 1046, 1020, 1062, 950, 1124  , 922, 1192, 1194, 1194, 1192, 1126, 1120, 1050}),
            new Polygon(new int[]{806, 734,  864, 716, 872, 618, 908, 614,924, 700, 886, 762, 816, 802 }),
            new Polygon(new int[]{960, 46, 954, 90, 1068, 146, 1160, 156,1194, 112,1158,34,1078,30  ,1026, 4 })},
            {new Polygon(new int[]{ 182, 84, 152, 174, 354,128, 330, 52  }), 
             new Polygon(new int[]{776, 14,  750,58, 814, 88, 902, 82,  932, 50, 896, 10}),
                new Polygon(new int[]{148, 360, 164, 314, 236, 316,  278, 384, 254,426, 178, 400  }),
                new Polygon(new int[]{232, 516, 146, 534, 166, 592,  202, 648,  316,674, 332, 596,  282, 544}),
                new Polygon(new int[]{888, 694,  824, 792,  948, 842, 994, 772,  976, 704}),
                new Polygon(new int[]{ 1042, 1052, 978,1074, 994, 1138, 1050, 1146, 1064, 1102  }),
                new Polygon(new int[]{  68, 998, 66, 1046, 136, 1072,148, 1030, 122, 994})},
                {new Polygon(new int[]{970, 670,  986, 792,   1080, 764, 1056, 650 }), 
                    new Polygon(new int[]{766, 94, 798, 202,  956, 154, 970, 52  }),
                    new Polygon(new int[]{ 130, 96, 106, 178,   284, 152, 264, 60 }),
                    new Polygon(new int[]{ 558, 226, 538, 428,  704, 422, 634, 220    }),
                    new Polygon(new int[]{190, 294, 126, 356,  212,432, 290, 382  }),
                    new Polygon(new int[]{ 172, 814, 236, 750, 292, 856, 232, 914  }),
                    new Polygon(new int[]{670, 800, 686, 926, 810, 914, 786, 800})},
                    {new Polygon(new int[]{376,740, 422, 708, 468, 762,  418, 804  }), 
                        new Polygon(new int[]{ 244,402, 316, 384, 346, 436,  262, 470 }),
                        new Polygon(new int[]{1088,12,  1058,108, 1188, 126, 1172,8  }),
                        new Polygon(new int[]{ 802, 226, 802, 298, 898,284, 872, 204  }),
                        new Polygon(new int[]{ 944, 450, 900, 620, 1116, 534, 1056, 422  }),
                        new Polygon(new int[]{ 864, 1082, 862, 1162, 1034, 1160, 1004, 1056  }),
                        new Polygon(new int[]{336, 76, 330, 156, 438, 158, 412, 74  })},
                        {new Polygon(new int[]{ 202, 72,  182,144,  348, 144, 332,  78 }), 
                            new Polygon(new int[]{654,70, 642, 190, 872, 136, 820, 28   }),
                            new Polygon(new int[]{ 500, 674, 496, 804,    618, 802, 604, 680 }),
                            new Polygon(new int[]{ 68, 1040, 74, 1140, 198, 1108, 150, 1016}),
                            new Polygon(new int[]{946,948, 950, 1026,  1056, 994, 1020,928  }),
                            new Polygon(new int[]{ 772,482, 694, 554, 766, 658,848,562 }),
                            new Polygon(new int[]{206, 624, 192, 720, 112, 674, 108, 582 })}};
    // The default size, the dots canvas and the difference imageSize all use the same 1200 by 1200
    // space.
    PaintScreen.defaultSize=new Point(1200,1200);
    DotsScreen.canvasSize=1200;
   
    // Fourteen ordered point lists, each holding between 15 and 24 points, all with coordinates
    // inside the 1200 by 1200 space. The order within each list is kept exactly as written.
    PaintScreen.rectGrid=new Point[][]{{ new Point(1052, 738),  new Point(1036, 806),  new Point(998, 826),  new Point(906, 796),  new Point(756, 934), 
      new Point(790, 1008),  new Point(736, 1028),  new Point(720, 1084),  new Point(676, 1108),  new Point(616, 1086),
      new Point(530, 1082),  new Point(460, 1046),  new Point(476, 960),  new Point(440, 930),  new Point(346, 962),
      new Point(246, 904),  new Point(330, 906),  new Point(442, 788),  new Point(564, 726),  new Point(754, 780),
      new Point(848, 752),  new Point(866, 692),  new Point(930, 644),  new Point(988, 666)},
      {new Point(300, 620),  new Point(262, 706),  new Point(338, 744), new Point(420, 570),  new Point(528, 522),
        new Point(674, 666),  new Point(768, 530),  new Point(996, 558), new Point(1062, 640),  new Point(1020, 728), 
        new Point(866, 718) ,new Point(752, 814), new Point(748, 890), new Point(838, 894),  new Point(806, 1014),
        new Point(638, 974), new Point(710, 1090), new Point(642, 1134) , new Point(512, 1078), new Point(548, 982),
        new Point(426, 942), new Point(164, 1060), new Point(160, 874), new Point(202, 706)},
        {new Point(422, 612), new Point(718, 498),new Point(892, 576), new Point(956, 480), new Point(836, 474),
          new Point(844, 358), new Point(990, 380), new Point(1038, 578), new Point(938 ,  736), new Point(1010, 840),
          new Point(884, 894) , new Point(764, 844) , new Point(594, 888), new Point(600, 1008), new Point(468, 1036),
          new Point(456, 906), new Point(238, 892),new Point(168, 816), new Point(222, 684), new Point(326, 648)},
          {new Point(832, 480), new Point(926, 550), new Point(960, 630), new Point(896, 672), new Point(772, 646), 
            new Point(744, 750), new Point(800, 796), new Point(754, 846), new Point(658, 808), new Point( 708,870 ), 
            new Point(660, 920), new Point(538, 836), new Point(452, 858), new Point(548, 972), new Point(502, 1008),
            new Point(396, 952), new Point(392 , 812), new Point(366, 652), new Point(264, 468), new Point(198, 478),
            new Point(288, 430), new Point(446, 572), new Point(666, 612), new Point(704, 496)},
            {new Point(386, 446),new Point(544, 528), new Point(584, 656), new Point(650, 724), new Point(870, 768),
              new Point(956, 878), new Point( 1082,788),new Point(916, 962), new Point(930, 1030), new Point(906, 1116),
              new Point(792, 1098), new Point(630, 1094), new Point(428 , 1048), new Point(426, 918), new Point( 516, 866), 
              new Point(452, 748), new Point(356, 802), new Point(234, 752), new Point( 252, 646), new Point(338, 594)},
              {   new Point(250 , 460), new Point(298, 410), new Point(276, 326), new Point(534, 234), new Point(552, 310), 
                new Point(448, 306), new Point(472, 458),new Point(552, 610), new Point(686 ,612), new Point(814,742),
                new Point( 894, 606), new Point(916, 718), new Point(700, 878), new Point( 792, 930), new Point(710, 1042),
                 new Point(638, 1026),new Point(682, 958), new Point(548, 880), new Point(558, 968), new Point( 470, 998),
                 new Point( 356, 830), new Point( 418,738), new Point(360, 508), new Point(268,512)},
                 {new Point(830, 194), new Point(878, 280), new Point(908, 354), new Point(878, 406), new Point(792, 430),
                   new Point(836, 622), new Point(726 ,862), new Point( 778, 988), new Point(650, 1002), new Point(590, 898), 
                   new Point( 474, 998),new Point(398, 938), new Point( 394,872), new Point(340, 870), new Point(468, 746),
                   new Point(680, 638), new Point(720, 408), new Point(690, 328), new Point(738, 230)},
                   { new Point(458, 510), new Point(592, 546), new Point(670, 688), new Point(804, 792), new Point(828, 1002),
                     new Point( 706,1022), new Point(692, 964), new Point( 542, 984), new Point(526, 1042), new Point( 414, 1046),
                     new Point(380, 946), new Point(256, 996), new Point(204, 882), new Point( 220, 766), new Point( 180, 592),
                     new Point(296, 650), new Point(288, 500), new Point(374, 550)},
                     {new Point(462, 274), new Point(552, 372), new Point(536, 516), new Point(566, 560), new Point(788, 550),
                         new Point(868, 462), new Point(878, 580), new Point(762, 644), new Point(740, 750), new Point(788 ,824),
                         new Point( 690, 916), new Point(544, 900), new Point(454, 898), new Point(502, 786), new Point( 384, 776),
                         new Point(416, 546), new Point(224, 558), new Point(196, 408), new Point(312, 356), new Point(324, 266)},
                         {new Point(606, 808), new Point(638, 864), new Point(544, 886), new Point(462, 854), new Point( 490, 796),
                     new Point( 404,768), new Point(406, 826), new Point( 286, 832), new Point(300, 738), new Point( 120, 662),
                     new Point(110, 586), new Point(230, 632), new Point( 326, 478), new Point( 394, 362), new Point(550, 304),
                     new Point(708, 386), new Point(818, 520), new Point(942, 584), new Point( 998, 668), new Point(938,784), 
                     new Point( 768, 758)},
                     {new Point(288, 204), new Point(448, 264), new Point(524, 304), new Point(528, 438), new Point(594, 520),
                       new Point(990, 434), new Point(1016,478), new Point( 910, 494), new Point(740, 678), new Point(804, 852),
                       new Point( 732, 922), new Point(686, 906), new Point( 660, 764), new Point(626, 874), new Point( 502, 874), 
                       new Point(540, 750), new Point( 444, 786), new Point(334, 728), new Point( 418, 654), new Point( 412, 450),
                       new Point(270, 442), new Point( 246, 346), new Point( 304, 308)},
                       {new Point(930, 612), new Point(940, 666), new Point(992, 700), new Point( 984, 750),new Point(860, 746),
                         new Point(794, 948), new Point(850,1018), new Point( 722, 1078), new Point(686, 1000), new Point( 606, 1008),
                         new Point( 634, 1072), new Point(506, 1064), new Point(514, 966), new Point( 478, 882), new Point(328, 724),
                         new Point(432, 710), new Point( 518, 752), new Point( 650, 780), new Point( 706, 808), new Point( 804, 696), 
                         new Point(814, 622)} , 
                         {new Point(292, 322), new Point( 366, 292), new Point(404, 244), new Point(540, 254), new Point(646, 174),
                           new Point(896, 196), new Point(698,294), new Point( 840, 354), new Point(740, 390), new Point( 658, 420),
                           new Point( 752,536), new Point(560, 448), new Point(548, 376), new Point(464, 334), new Point(378, 352)},
                           {new Point(776, 362), new Point( 812, 402), new Point(940, 494), new Point(948, 590), new Point(868, 594),
                             new Point(704, 490), new Point(576, 556), new Point(388 , 670), new Point(196, 726), new Point(458, 510),
                             new Point( 326,488), new Point(416,438), new Point( 480, 454), new Point( 582, 388), new Point(668, 404),
                             new Point( 702, 364) }};
    
    // Registered under the "init" key with this instance, after every static setting above has
    // been written.
    ScreenNavigator.addListener("init",new DinosaursThemeMusicListener(this));
    // The ad manager is created last among the settings, just before the screen list is built.
    MenuCanvas.adManager=new AdManager("Dinosaurs",1);
    
    // Called from the constructor so Navigator.screens is filled as soon as construction ends.
    // Because the hook clears the list first, calling it again later does not duplicate entries.
    onResumeHook();
  }
  

  /**
   * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying the same
   * message. This lets the call sit inside expressions with no try block. A missing class then
   * surfaces as an Error from onResumeHook, or from the constructor that calls it.
   */
  static Class loadClass(String className) {    
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }    
  }
    
  /**
   * Rebuilds the navigator list from scratch on every call. It adds fifteen entries in a fixed
   * order, numbered 1 to 15.
   */
  @Override
  protected void onResumeHook() {
    {
      // Clearing first keeps repeated calls from appending a second copy of every entry.
      Navigator.screens.removeAllElements();
      
      // A second reference to the same Vector, so each addElement below changes Navigator.screens
      // itself.
      Vector screens=Navigator.screens;

      // Each entry uses the same pattern. If the cached field is null, the class is loaded, stored
      // in the field, and the assignment's value is passed on. Otherwise the stored Class is
      // reused. On the first call all fifteen classes are loaded; on later calls none are.
      screens.addElement(new CyclicItem("difference",(differenceClass==null ? differenceClass=loadClass("com.welvitro.mobile.train.DifferenceScene") : differenceClass),1));
      screens.addElement(new CyclicItem("tracks1",(tracks1Class==null ? tracks1Class=loadClass("com.welvitro.mobile.train.TracksLevel1Screen") : tracks1Class),2));
      
      screens.addElement(new CyclicItem("tracks2",(tracks2Class==null ? tracks2Class=loadClass("com.welvitro.mobile.train.TracksLevelScene") : tracks2Class),3));
      
      screens.addElement(new CyclicItem("bricks",(bricksClass==null ? bricksClass=loadClass("com.welvitro.mobile.train.BricksScreen") : bricksClass),4));
      
      // The entry named "guess" is bound to the MemoryGame class.
      screens.addElement(new CyclicItem("guess",(guessClass==null ? guessClass=loadClass("com.welvitro.mobile.train.MemoryGame") : guessClass),5));
      
      
      
      screens.addElement(new CyclicItem("dots",(dotsClass==null ? dotsClass=loadClass("com.welvitro.mobile.train.DotsScreen") : dotsClass),6));

      
      screens.addElement(new CyclicItem("paint",(paintClass==null ? paintClass=loadClass("com.welvitro.mobile.train.WaterPaintScreen") : paintClass),7));


      screens.addElement(new CyclicItem("music",(musicClass==null ? musicClass=loadClass("com.welvitro.mobile.train.MusicScreen") : musicClass),8));
      screens.addElement(new CyclicItem("puzzle",(puzzleClass==null ? puzzleClass=loadClass("com.welvitro.mobile.train.PuzzleScreen") : puzzleClass),9));
      
      
      screens.addElement(new CyclicItem("scratch",(scratchClass==null ? scratchClass=loadClass("com.welvitro.mobile.train.ScratchScreen") : scratchClass),10));

      
      // The entry named "finger" is bound to the LoadingScreen class, not a finger-paint class.
      screens.addElement(new CyclicItem("finger",(fingerClass==null ? fingerClass=loadClass("com.welvitro.mobile.train.LoadingScreen") : fingerClass),11));
      
      
      screens.addElement(new CyclicItem("chalk",(chalkClass==null ? chalkClass=loadClass("com.welvitro.mobile.train.ChalkboardCanvas") : chalkClass),12));
      // The entry named "maze" is bound to the GameCanvas3 class.
      screens.addElement(new CyclicItem("maze",(mazeClass==null ? mazeClass=loadClass("com.welvitro.mobile.train.GameCanvas3") : mazeClass),13));

      screens.addElement(new CyclicItem("math",(mathClass==null ? mathClass=loadClass("com.welvitro.mobile.train.MathGame") : mathClass),14));

      screens.addElement(new CyclicItem("slidepuzzle",(slidepuzzleClass==null ? slidepuzzleClass=loadClass("com.welvitro.mobile.train.PuzzleCanvas") : slidepuzzleClass),15));

      // Written on every call after the list is rebuilt, so it holds 9 whenever this hook has run.
      PaintScreen.paidLevel=9;

    }

  }
  
}
