/*
 * Holds preset LCDUI fonts as static constants covering every combination of proportional or
 * monospace face, plain or bold style, and small, medium or large size. Role names such as title,
 * label, value and heading point at some of those same Font objects, so screens can ask for a font
 * by role.
 */
package com.welvitro.mobile.train;

import javax.microedition.lcdui.Font;

public class Fonts
{
	
	/**
	 * The constructor is private because only the static fields are used and no instance is ever
	 * made.
	 */
	private Fonts (){
		
	}
	
    /**
     * Built once at class load.
     */
    public static final Font proportionalSmall = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font proportionalMedium = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font proportionalLarge = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font proportionalBoldSmall = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font proportionalBoldMedium = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font proportionalBoldLarge = Font.getFont (Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public static final Font monospaceSmall = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final Font monospaceMedium = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final Font monospaceLarge = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    public static final Font monospaceBoldSmall = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public static final Font monospaceBoldMedium = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public static final Font monospaceBoldLarge = Font.getFont (Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * The role aliases share existing objects: title and heading are the small plain proportional
     * font, while label and value are the small bold proportional font.
     */
    public static final Font titleFont = proportionalSmall;
    public static final Font labelFont = proportionalBoldSmall;
    public static final Font valueFont = proportionalBoldSmall;
    public static final Font headingFont = titleFont;
    
}
