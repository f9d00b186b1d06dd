/*
 * Names colours by string for the chart classes and declares what every concrete colour must
 * provide. Three groups of String constants sit side by side: role constants that point a drawing
 * purpose at a colour name, the catalogue of names with a NAME_ prefix, and the same catalogue
 * again without the prefix. All of them are compile-time constants, so the Java compiler copies
 * their values into each class that reads them, and a changed value only reaches a caller once
 * that caller is recompiled as well. Subclasses supply the channel values and the darker and
 * brighter variants, and toRgb is the only method with a body.
 */
package com.welvitro.mobile.train;

/**
 * A colour of the chart classes, with the names and roles that RgbColor and RgbColor2 parse.
 * Names are upper case, because both parsers upper-case their input before comparing it.
 */
public abstract class Colour {

	/* Roles: the colour names the charts create their default colours from. */
	public static final String DEFAULT = "BLACK";
	/**
	 * DEFAULT_LINE and FN both hold BLUE.
	 */
	public static final String DEFAULT_LINE = "BLUE";
	/**
	 * Several roles share one value: DEFAULT, FOREGROUND, DARK, BAR_BORDER, AXIS_COLOUR,
	 * BORDER_COLOUR and FD all hold BLACK, so a role that must look different from the others
	 * needs its own value here rather than a change to a name it shares.
	 */
	public static final String FOREGROUND = "BLACK";
	/**
	 * ERROR, PRIMARY and FC all hold RED, the same string as NAME_RED.
	 */
	public static final String ERROR = "RED";
	public static final String HIGHLIGHT = "YELLOW";
	/**
	 * LIGHT, GRID and GRID_COLOUR hold the same LIGHT_GRAY value, matching NAME_LIGHT_GRAY
	 * character for character.
	 */
	public static final String LIGHT = "LIGHT_GRAY";
	public static final String DARK = "BLACK";
	/**
	 * FILL and BAR_FILL both hold SILVER.
	 */
	public static final String FILL = "SILVER";
	public static final String GRID = "LIGHT_GRAY";
	public static final String PRIMARY = "RED";
	public static final String SECONDARY = "GREEN";
	/**
	 * OUTLINE and BORDERLESS both hold WHITE.
	 */
	public static final String OUTLINE = "WHITE";
	public static final String BORDERLESS = "WHITE";
	public static final String BAR_FILL = "SILVER";
	public static final String BAR_BORDER = "BLACK";
	public static final String GRID_COLOUR = "LIGHT_GRAY";
	public static final String AXIS_COLOUR = "BLACK";
	public static final String BORDER_COLOUR = "BLACK";
	/**
	 * FD, FN and FC hold BLACK, BLUE and RED in that order.
	 */
	public static final String FD = "BLACK";
	public static final String FN = "BLUE";
	public static final String FC = "RED";

	/* Colour names. */
	public static final String NAME_ALICE_BLUE = "ALICE_BLUE";
	/**
	 * Each value equals its constant's name without the NAME_ prefix, and the list runs
	 * alphabetically, which makes a missing or doubled entry easy to spot.
	 */
	public static final String NAME_ANTIQUE_WHITE = "ANTIQUE_WHITE";
	public static final String NAME_AQUA = "AQUA";
	public static final String NAME_AQUAMARINE = "AQUAMARINE";
	public static final String NAME_AZURE = "AZURE";
	public static final String NAME_BEIGE = "BEIGE";
	/**
	 * BLACK backs seven role constants, but each of those is its own literal, so a changed value
	 * here does not carry over to them.
	 */
	public static final String NAME_BLACK = "BLACK";
	public static final String NAME_BLUE = "BLUE";
	public static final String NAME_BLUE_VIOLET = "BLUE_VIOLET";
	public static final String NAME_BROWN = "BROWN";
	public static final String NAME_BURLYWOOD = "BURLYWOOD";
	public static final String NAME_CORAL = "CORAL";
	public static final String NAME_CYAN = "CYAN";
	public static final String NAME_DARK_GOLDENROD = "DARK_GOLDENROD";
	public static final String NAME_DARK_GREEN = "DARK_GREEN";
	public static final String NAME_DARK_OLIVE_GREEN = "DARK_OLIVE_GREEN";
	public static final String NAME_DARK_ORANGE = "DARK_ORANGE";
	public static final String NAME_DARK_ORCHID = "DARK_ORCHID";
	public static final String NAME_DARK_SALMON = "DARK_SALMON";
	public static final String NAME_DARK_TURQUOISE = "DARK_TURQUOISE";
	public static final String NAME_DARK_VIOLET = "DARK_VIOLET";
	public static final String NAME_DEEP_GREEN = "DEEP_GREEN";
	public static final String NAME_DEEP_PINK = "DEEP_PINK";
	public static final String NAME_DEEP_SKY_BLUE = "DEEP_SKY_BLUE";
	public static final String NAME_FOREST_GREEN = "FOREST_GREEN";
	public static final String NAME_FUCHSIA = "FUCHSIA";
	public static final String NAME_GOLD = "GOLD";
	public static final String NAME_GOLDENROD = "GOLDENROD";
	public static final String NAME_GREEN = "GREEN";
	public static final String NAME_GREEN_YELLOW = "GREEN_YELLOW";
	public static final String NAME_HOT_PINK = "HOT_PINK";
	public static final String NAME_INDIAN_RED = "INDIAN_RED";
	public static final String NAME_IVORY = "IVORY";
	public static final String NAME_KHAKI = "KHAKI";
	public static final String NAME_LAVENDER = "LAVENDER";
	public static final String NAME_LAWN_GREEN = "LAWN_GREEN";
	public static final String NAME_LIGHT_BLUE = "LIGHT_BLUE";
	public static final String NAME_LIGHT_CORAL = "LIGHT_CORAL";
	public static final String NAME_LIGHT_CYAN = "LIGHT_CYAN";
	/**
	 * Three role constants use this value as separate literals, so renaming it here alone leaves
	 * LIGHT, GRID and GRID_COLOUR on the old string.
	 */
	public static final String NAME_LIGHT_GRAY = "LIGHT_GRAY";
	public static final String NAME_LIGHT_PINK = "LIGHT_PINK";
	public static final String NAME_LIGHT_SALMON = "LIGHT_SALMON";
	public static final String NAME_LIGHT_SKY_BLUE = "LIGHT_SKY_BLUE";
	public static final String NAME_LIGHT_YELLOW = "LIGHT_YELLOW";
	public static final String NAME_LIME = "LIME";
	public static final String NAME_LIME_GREEN = "LIME_GREEN";
	public static final String NAME_MAGENTA = "MAGENTA";
	public static final String NAME_MAROON = "MAROON";
	public static final String NAME_MEDIUM_BLUE = "MEDIUM_BLUE";
	public static final String NAME_MEDIUM_PURPLE = "MEDIUM_PURPLE";
	public static final String NAME_MIDNIGHT_BLUE = "MIDNIGHT_BLUE";
	public static final String NAME_NAVY = "NAVY";
	public static final String NAME_OLIVE = "OLIVE";
	public static final String NAME_ORANGE = "ORANGE";
	public static final String NAME_ORANGE_RED = "ORANGE_RED";
	public static final String NAME_ORCHID = "ORCHID";
	public static final String NAME_PALE_GREEN = "PALE_GREEN";
	public static final String NAME_PALE_TURQUOISE = "PALE_TURQUOISE";
	public static final String NAME_PALE_VIOLET_RED = "PALE_VIOLET_RED";
	public static final String NAME_PINK = "PINK";
	public static final String NAME_PLUM = "PLUM";
	public static final String NAME_PURPLE = "PURPLE";
	public static final String NAME_RED = "RED";
	public static final String NAME_SALMON = "SALMON";
	public static final String NAME_SEA_GREEN = "SEA_GREEN";
	public static final String NAME_SIENNA = "SIENNA";
	public static final String NAME_SILVER = "SILVER";
	public static final String NAME_SKY_BLUE = "SKY_BLUE";
	public static final String NAME_SPRING_GREEN = "SPRING_GREEN";
	public static final String NAME_TEAL = "TEAL";
	public static final String NAME_TURQUOISE = "TURQUOISE";
	public static final String NAME_VIOLET = "VIOLET";
	public static final String NAME_WHITE = "WHITE";
	public static final String NAME_YELLOW = "YELLOW";
	public static final String NAME_YELLOW_GREEN = "YELLOW_GREEN";

	/* The same names without the prefix, as RgbColor compares them. */
	public static final String ALICE_BLUE = NAME_ALICE_BLUE;
	/**
	 * Each alias is initialised from its NAME_ constant, so it is the same compile-time constant
	 * string; editing a NAME_ value changes the alias with it, while the role constants above do
	 * not follow.
	 */
	public static final String ANTIQUE_WHITE = NAME_ANTIQUE_WHITE;
	public static final String AQUA = NAME_AQUA;
	public static final String AQUAMARINE = NAME_AQUAMARINE;
	public static final String AZURE = NAME_AZURE;
	public static final String BEIGE = NAME_BEIGE;
	public static final String BLACK = NAME_BLACK;
	public static final String BLUE = NAME_BLUE;
	public static final String BLUE_VIOLET = NAME_BLUE_VIOLET;
	public static final String BROWN = NAME_BROWN;
	public static final String BURLYWOOD = NAME_BURLYWOOD;
	public static final String CORAL = NAME_CORAL;
	public static final String CYAN = NAME_CYAN;
	public static final String DARK_GOLDENROD = NAME_DARK_GOLDENROD;
	public static final String DARK_GREEN = NAME_DARK_GREEN;
	public static final String DARK_OLIVE_GREEN = NAME_DARK_OLIVE_GREEN;
	public static final String DARK_ORANGE = NAME_DARK_ORANGE;
	public static final String DARK_ORCHID = NAME_DARK_ORCHID;
	public static final String DARK_SALMON = NAME_DARK_SALMON;
	public static final String DARK_TURQUOISE = NAME_DARK_TURQUOISE;
	public static final String DARK_VIOLET = NAME_DARK_VIOLET;
	public static final String DEEP_GREEN = NAME_DEEP_GREEN;
	public static final String DEEP_PINK = NAME_DEEP_PINK;
	public static final String DEEP_SKY_BLUE = NAME_DEEP_SKY_BLUE;
	public static final String FOREST_GREEN = NAME_FOREST_GREEN;
	public static final String FUCHSIA = NAME_FUCHSIA;
	public static final String GOLD = NAME_GOLD;
	public static final String GOLDENROD = NAME_GOLDENROD;
	public static final String GREEN = NAME_GREEN;
	public static final String GREEN_YELLOW = NAME_GREEN_YELLOW;
	public static final String HOT_PINK = NAME_HOT_PINK;
	public static final String INDIAN_RED = NAME_INDIAN_RED;
	public static final String IVORY = NAME_IVORY;
	public static final String KHAKI = NAME_KHAKI;
	public static final String LAVENDER = NAME_LAVENDER;
	public static final String LAWN_GREEN = NAME_LAWN_GREEN;
	public static final String LIGHT_BLUE = NAME_LIGHT_BLUE;
	public static final String LIGHT_CORAL = NAME_LIGHT_CORAL;
	public static final String LIGHT_CYAN = NAME_LIGHT_CYAN;
	public static final String LIGHT_GRAY = NAME_LIGHT_GRAY;
	public static final String LIGHT_PINK = NAME_LIGHT_PINK;
	public static final String LIGHT_SALMON = NAME_LIGHT_SALMON;
	public static final String LIGHT_SKY_BLUE = NAME_LIGHT_SKY_BLUE;
	public static final String LIGHT_YELLOW = NAME_LIGHT_YELLOW;
	public static final String LIME = NAME_LIME;
	public static final String LIME_GREEN = NAME_LIME_GREEN;
	public static final String MAGENTA = NAME_MAGENTA;
	public static final String MAROON = NAME_MAROON;
	public static final String MEDIUM_BLUE = NAME_MEDIUM_BLUE;
	public static final String MEDIUM_PURPLE = NAME_MEDIUM_PURPLE;
	public static final String MIDNIGHT_BLUE = NAME_MIDNIGHT_BLUE;
	public static final String NAVY = NAME_NAVY;
	public static final String OLIVE = NAME_OLIVE;
	public static final String ORANGE = NAME_ORANGE;
	public static final String ORANGE_RED = NAME_ORANGE_RED;
	public static final String ORCHID = NAME_ORCHID;
	public static final String PALE_GREEN = NAME_PALE_GREEN;
	public static final String PALE_TURQUOISE = NAME_PALE_TURQUOISE;
	public static final String PALE_VIOLET_RED = NAME_PALE_VIOLET_RED;
	public static final String PINK = NAME_PINK;
	public static final String PLUM = NAME_PLUM;
	public static final String PURPLE = NAME_PURPLE;
	public static final String RED = NAME_RED;
	public static final String SALMON = NAME_SALMON;
	public static final String SEA_GREEN = NAME_SEA_GREEN;
	public static final String SIENNA = NAME_SIENNA;
	public static final String SILVER = NAME_SILVER;
	public static final String SKY_BLUE = NAME_SKY_BLUE;
	public static final String SPRING_GREEN = NAME_SPRING_GREEN;
	public static final String TEAL = NAME_TEAL;
	public static final String TURQUOISE = NAME_TURQUOISE;
	public static final String VIOLET = NAME_VIOLET;
	public static final String WHITE = NAME_WHITE;
	public static final String YELLOW = NAME_YELLOW;
	public static final String YELLOW_GREEN = NAME_YELLOW_GREEN;

	/**
	 * Red channel of the colour; its range is whatever each subclass stores.
	 */
	public abstract int getRed();

	public abstract int getGreen();

	public abstract int getBlue();

	/**
	 * Each subclass decides how far darker and brighter move the channels and whether they return
	 * a new object.
	 */
	public abstract Colour darker();

	public abstract Colour brighter();

	/**
	 * The colour as packed red, green and blue; the subclasses already are.
	 */
	public Colour toRgb() {
		// The default hands back the receiver itself rather than a converted copy, so the caller
		// gets the very object it called the method on.
		return this;
	}
}
