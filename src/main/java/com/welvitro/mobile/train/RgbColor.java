/*
 * Stores a colour as one packed int, with red in bits 16–23, green in 8–15 and blue in 0–7, and
 * derives the channel getters, darker and brighter from it. A colour comes from three channel
 * values, from an Integer already in packed form, or from a String that parseColor maps from a
 * name, hex text or decimal text. darker and brighter return new instances and leave this one
 * unchanged.
 */
package com.welvitro.mobile.train;

public class RgbColor extends Colour {
	/**
	 * Packed value. It stays 0 (black) when a string fails to parse, because this initializer runs
	 * before any constructor body.
	 */
	int value = 0;

	public RgbColor(int r, int g, int b) {
		// Channels are expected in 0..255. The shifts are added, not masked, so a larger value
		// spills into the next channel. For example, (255, 128, 0) gives 16711680 + 32768 + 0 =
		// 16744448.
		value = (r << 16) + (g << 8) + b;
	}

	public RgbColor(Object value) {
		if (value instanceof String)
			parseColor((String) value);
		else {
			// Any argument that is not a String is unboxed as an Integer. Another type throws
			// ClassCastException, and null throws NullPointerException.
			this.value = ((Integer) value).intValue();
		}
	}

	private void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	@Override
	public int getBlue() {
		return value & 0x000000ff;
	}

	@Override
	public int getGreen() {
		return (value & 0x0000ff00) >> 8;
	}

	@Override
	public int getRed() {
		// Masks, then shifts. For 16744448 this returns 255, while getGreen gives 128 and getBlue
		// gives 0.
		return (value & 0x00ff0000) >> 16;
	}

	// accepts a color name, a hexadecimal "0x..." value or a decimal value
	private void parseColor(String _c) {
		String c = _c.toUpperCase();
		// Each name constant is compared with the upper-cased input, and the chain stops at the
		// first match. An empty string gives black.
		if (c.compareTo(RED) == 0)
			setValue(16711680);
		else if (c.compareTo(BLACK) == 0)
			setValue(0);
		else if (c.compareTo(BLUE) == 0)
			setValue(255);
		else if (c.compareTo(CYAN) == 0)
			setValue(65535);
		else if (c.compareTo(DEEP_GREEN) == 0)
			setValue(32335);
		else if (c.compareTo(SILVER) == 0)
			setValue(12632256);
		else if (c.compareTo(GREEN) == 0)
			setValue(65280);
		else if (c.compareTo(LIGHT_GRAY) == 0)
			setValue(13882323);
		else if (c.compareTo(MAGENTA) == 0)
			setValue(16711935);
		else if (c.compareTo(ORANGE) == 0)
			setValue(16744448);
		else if (c.compareTo(PINK) == 0)
			setValue(16761035);
		else if (c.compareTo(WHITE) == 0)
			setValue(16777215);
		else if (c.compareTo(YELLOW) == 0)
			setValue(16776960);
		else if (c.compareTo(LIME) == 0)
			setValue(65280);
		else if (c.compareTo(OLIVE) == 0)
			setValue(8421376);
		else if (c.compareTo(MAROON) == 0)
			setValue(8388608);
		else if (c.compareTo(NAVY) == 0)
			setValue(128);
		else if (c.compareTo(PURPLE) == 0)
			setValue(8388736);
		else if (c.compareTo(TEAL) == 0)
			setValue(32896);
		else if (c.compareTo(FUCHSIA) == 0)
			setValue(16711935);
		else if (c.compareTo(AQUA) == 0)
			setValue(65535);
		else if (c.compareTo(ALICE_BLUE) == 0)
			setValue(15792383);
		else if (c.compareTo(ANTIQUE_WHITE) == 0)
			setValue(16444375);
		else if (c.compareTo(AQUAMARINE) == 0)
			setValue(8388564);
		else if (c.compareTo(AZURE) == 0)
			setValue(15794175);
		else if (c.compareTo(BEIGE) == 0)
			setValue(16119260);
		else if (c.compareTo(BLUE_VIOLET) == 0)
			setValue(9055202);
		else if (c.compareTo(BROWN) == 0)
			setValue(10824234);
		else if (c.compareTo(BURLYWOOD) == 0)
			setValue(14596231);
		else if (c.compareTo(CORAL) == 0)
			setValue(16744272);
		else if (c.compareTo(CYAN) == 0)
			setValue(65535);
		else if (c.compareTo(DARK_GOLDENROD) == 0)
			setValue(12092939);
		else if (c.compareTo(DARK_GREEN) == 0)
			setValue(25600);
		else if (c.compareTo(DARK_OLIVE_GREEN) == 0)
			setValue(5597999);
		else if (c.compareTo(DARK_ORANGE) == 0)
			setValue(16747520);
		else if (c.compareTo(DARK_ORCHID) == 0)
			setValue(10040012);
		else if (c.compareTo(DARK_SALMON) == 0)
			setValue(15308410);
		else if (c.compareTo(DARK_TURQUOISE) == 0)
			setValue(52945);
		else if (c.compareTo(DARK_VIOLET) == 0)
			setValue(9699539);
		else if (c.compareTo(DEEP_PINK) == 0)
			setValue(16716947);
		else if (c.compareTo(DEEP_SKY_BLUE) == 0)
			setValue(49151);
		else if (c.compareTo(FOREST_GREEN) == 0)
			setValue(2263842);
		else if (c.compareTo(GOLD) == 0)
			setValue(16766720);
		else if (c.compareTo(GOLDENROD) == 0)
			setValue(14329120);
		else if (c.compareTo(GREEN_YELLOW) == 0)
			setValue(11403055);
		else if (c.compareTo(HOT_PINK) == 0)
			setValue(16738740);
		else if (c.compareTo(INDIAN_RED) == 0)
			setValue(13458524);
		else if (c.compareTo(IVORY) == 0)
			setValue(16777200);
		else if (c.compareTo(KHAKI) == 0)
			setValue(15787660);
		else if (c.compareTo(LAVENDER) == 0)
			setValue(15132410);
		else if (c.compareTo(LAWN_GREEN) == 0)
			setValue(8190976);
		else if (c.compareTo(LIGHT_BLUE) == 0)
			setValue(11393254);
		else if (c.compareTo(LIGHT_CORAL) == 0)
			setValue(15761536);
		else if (c.compareTo(LIGHT_CYAN) == 0)
			setValue(14745599);
		else if (c.compareTo(LIGHT_GRAY) == 0)
			setValue(13882323);
		else if (c.compareTo(LIGHT_PINK) == 0)
			setValue(16758465);
		else if (c.compareTo(LIGHT_SALMON) == 0)
			setValue(16752762);
		else if (c.compareTo(LIGHT_SKY_BLUE) == 0)
			setValue(8900346);
		else if (c.compareTo(LIGHT_YELLOW) == 0)
			setValue(16777184);
		else if (c.compareTo(LIME_GREEN) == 0)
			setValue(3329330);
		else if (c.compareTo(MAGENTA) == 0)
			setValue(16711935);
		else if (c.compareTo(MEDIUM_BLUE) == 0)
			setValue(205);
		else if (c.compareTo(MEDIUM_PURPLE) == 0)
			setValue(9662683);
		else if (c.compareTo(MIDNIGHT_BLUE) == 0)
			setValue(1644912);
		else if (c.compareTo(ORANGE) == 0)
			setValue(16753920);
		else if (c.compareTo(ORANGE_RED) == 0)
			setValue(16729344);
		else if (c.compareTo(ORCHID) == 0)
			setValue(14315734);
		else if (c.compareTo(PALE_GREEN) == 0)
			setValue(10025880);
		else if (c.compareTo(PALE_TURQUOISE) == 0)
			setValue(11529966);
		else if (c.compareTo(PALE_VIOLET_RED) == 0)
			setValue(14381203);
		else if (c.compareTo(PINK) == 0)
			setValue(16761035);
		else if (c.compareTo(PLUM) == 0)
			setValue(14524637);
		else if (c.compareTo(PURPLE) == 0)
			setValue(10494192);
		else if (c.compareTo(SALMON) == 0)
			setValue(16416882);
		else if (c.compareTo(SEA_GREEN) == 0)
			setValue(3050327);
		else if (c.compareTo(SIENNA) == 0)
			setValue(10506797);
		else if (c.compareTo(SKY_BLUE) == 0)
			setValue(8900331);
		else if (c.compareTo(SPRING_GREEN) == 0)
			setValue(65407);
		else if (c.compareTo(TURQUOISE) == 0)
			setValue(4251856);
		else if (c.compareTo(VIOLET) == 0)
			setValue(15631086);
		else if (c.compareTo(YELLOW_GREEN) == 0)
			setValue(10145074);
		else if (c.length() == 0)
			setValue(0);
		else {
			try {
				// c is already upper case, so a "0x" prefix arrives as "0X". For example, "0xff00"
				// becomes "0XFF00", and parsing "FF00" in base 16 gives 65280.
				if (c.toUpperCase().startsWith("0X"))
					setValue(Integer.parseInt(c.substring(2), 16));
				else
					setValue(Integer.parseInt(c));
			}
			catch (Exception e) {
				// Text such as "0x" alone, "12ab", or hex above 7FFFFFFF throws
				// NumberFormatException. The exception is only printed, so value keeps what it
				// held, which is 0 from construction.
				e.printStackTrace();
			}
		}
	}

	@Override
	public Colour darker() {
		// Scales each channel by 0.7 and rounds down. For example, 255 becomes 178, and 1 becomes
		// 0.
		int r = (int)Math.floor(getRed() * 0.7);
		int g  = (int)Math.floor(getGreen() * 0.7);
		int b = (int)Math.floor(getBlue() * 0.7);
		return new RgbColor(r, g, b);
	}

	@Override
	public Colour brighter() {
		int r = getRed();
		int g = getGreen();
		int b = getBlue();

		// black cannot be scaled up, so start from a very dark gray
		if (value == 0) {
			// Only pure black takes this path. A colour such as (0, 0, 200) keeps its zero red and
			// green channels.
			r = 4;
			g = 4;
			b = 4;
		}

		// Divides by the same 0.7 factor and clamps at 255. For example, 178 becomes 254, 200
		// would become 285 and is capped at 255, and black starts at 4 and ends at 5.
		r = (int)Math.floor(r/0.7);
		r = r > 255 ? 255 : r;
		g = (int)Math.floor(g/0.7);
		g = g > 255 ? 255 : g;
		b = (int)Math.floor(b/0.7);
		b = b > 255 ? 255 : b;
		return new RgbColor(r, g, b);
	}
}
