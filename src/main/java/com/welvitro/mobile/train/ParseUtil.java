package com.welvitro.mobile.train;

import java.util.Vector;

/**
 * Parsing helpers for the chart settings strings. Fields inside one setting (line style, fill,
 * font) are separated by '|', as in "Arial|BOLD|10" or "2|RED|DASHED".
 */
public final class ParseUtil {

	private ParseUtil() {
	}

	/**
	 * Splits at every occurrence of the literal separator, keeping empty pieces: "a;;b" with ";"
	 * gives {"a", "", "b"}. A null string gives null.
	 */
	public static String[] split(String s, String sep) {
		if (s == null) {
			return null;
		}
		Vector parts = new Vector(0, 5);
		int from = 0;
		int i = s.indexOf(sep, from);
		while (sep.length() > 0 && i >= 0) {
			parts.addElement(s.substring(from, i));
			from = i + sep.length();
			i = s.indexOf(sep, from);
		}
		parts.addElement(s.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	/**
	 * The '|' separated fields of one setting.
	 */
	public static String[] splitFields(String s) {
		return split(s, "|");
	}

	public static Colour parseColour(String s) {
		if (s == null) {
			return null;
		}
		return ObjectFactory.createLabel(s.trim());
	}

	public static LineStyle parseLineStyle(String s) {
		if (s == null) {
			return null;
		}
		return LineStyle.parse(s);
	}

	/**
	 * A fill from "colour" or "colour|scale". Empty text gives null; a bad scale keeps 1.
	 */
	public static Border parseFill(String s) {
		String[] parts = splitFields(s);
		if (parts == null || parts[0].trim().length() == 0) {
			return null;
		}
		Border fill = new Border(parseColour(parts[0]));
		if (parts.length > 1) {
			try {
				fill.scale = Float.parseFloat(parts[1].trim());
			} catch (Exception e) {
			}
		}
		return fill;
	}

	public static Border parseBorder(String s) {
		return parseFill(s);
	}

	/**
	 * A font from "name|style|size", style one of PLAIN (or NORMAL), BOLD, ITALIC, UNDERLINED.
	 * Missing fields are plain and size 10; fewer than one field gives null.
	 */
	public static FontStyle parseFont(String s) {
		String[] parts = splitFields(s);
		if (parts == null || parts[0].trim().length() == 0) {
			return null;
		}
		int style = FontStyle.PLAIN;
		if (parts.length > 1) {
			String name = parts[1].trim().toUpperCase();
			if (name.equals("BOLD")) style = FontStyle.BOLD;
			if (name.equals("ITALIC")) style = FontStyle.ITALIC;
			if (name.equals("UNDERLINED")) style = FontStyle.UNDERLINED;
		}
		int size = 10;
		if (parts.length > 2) {
			try {
				size = Integer.parseInt(parts[2].trim());
			} catch (Exception e) {
			}
		}
		return ObjectFactory.createFont(parts[0].trim(), style, size);
	}

	/**
	 * "true" or "false" in any case; anything else gives dflt.
	 */
	public static boolean parseBoolean(String s, boolean dflt) {
		if (s == null) {
			return dflt;
		}
		if (s.trim().equalsIgnoreCase("true")) {
			return true;
		}
		if (s.trim().equalsIgnoreCase("false")) {
			return false;
		}
		return dflt;
	}
}
