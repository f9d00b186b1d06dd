package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

public class Fonts
{
	
	private Fonts (){
		
	}
	
    /**
     * Built once at class load. Sizes 8, 0 and 16 are MIDP small, medium and large, and style 1 is
     * bold.
     */
    public static final Font monospaceSmall = Font.getFont (64, 0, 8);
    public static final Font monospaceMedium = Font.getFont (64, 0, 0);
    public static final Font monospaceLarge = Font.getFont (64, 0, 16);
    public static final Font monospaceBoldSmall = Font.getFont (64, 1, 8);
    public static final Font monospaceBoldMedium = Font.getFont (64, 1, 0);
    public static final Font monospaceBoldLarge = Font.getFont (64, 1, 16);
    public static final Font proportionalSmall = Font.getFont (32, 0, 8);
    public static final Font proportionalMedium = Font.getFont (32, 0, 0);
    public static final Font proportionalLarge = Font.getFont (32, 0, 16);
    public static final Font proportionalBoldSmall = Font.getFont (32, 1, 8);
    public static final Font proportionalBoldMedium = Font.getFont (32, 1, 0);
    public static final Font proportionalBoldLarge = Font.getFont (32, 1, 16);
    /**
     * These role names share the same Font instances as the fields they point to.
     */
    public static final Font titleFont = monospaceSmall;
    public static final Font labelFont = monospaceBoldSmall;
    public static final Font valueFont = monospaceBoldSmall;
    public static final Font headingFont = titleFont;
    
}
