/*
 * Holds a colour as one packed 0xRRGGBB int and hands out its channels plus darker and brighter
 * variants. It can be built from three channel values, from an Integer holding the packed value,
 * or from a String that is matched case-insensitively against the Colour name constants and
 * otherwise read as a decimal or 0x-prefixed hex number. darker and brighter leave this object
 * unchanged; each builds a new RgbColor2 from scaled channels, so chained calls step the colour by
 * a factor of 0.7 each time.
 */
package com.welvitro.mobile.train;

public class RgbColor2 extends Colour {

	/**
	 * Stays 0 when a string cannot be parsed, because the field initializer runs before the
	 * constructor body.
	 */
	int value = 0;

	/**
	 * Each getter masks one byte and shifts it down, e.g. 0xff8000 gives red 255, green 128 and
	 * blue 0.
	 */
	@Override
	public int getRed() {
		return (value & 0xff0000) >> 16;
	}

	@Override
	public int getGreen() {
		return (value & 0xff00) >> 8;
	}

	@Override
	public int getBlue() {
		return (value & 0xff);
	}

	/**
	 * Channels are added, not masked, so each must be within 0 to 255; a blue of 256 would carry
	 * into green.
	 */
	public RgbColor2(int r, int g, int b) {
		value = (r << 16) + (g << 8) + b;
	}

	/**
	 * Any non-String is cast to Integer, so another type throws ClassCastException and null throws
	 * NullPointerException.
	 */
	public RgbColor2(Object value) {
		if (value instanceof String) {
			parseColor((String) value);
		} else {
			// The Integer is taken as an already packed 0xRRGGBB value with no range check.
			this.value = ((Integer) value).intValue();
		}
	}

	private void setValue(int color) {
		this.value = color;
	}

	/**
	 * Upper-casing first makes names match case-insensitively; the chain is checked top to bottom
	 * and the first equal name decides the value.
	 */
	private void parseColor(String colorValue) {
		String colorName = colorValue.toUpperCase();
		if (colorName.compareTo(Colour.NAME_RED) == 0) {
			setValue(0xff0000);
		} else if (colorName.compareTo(Colour.NAME_BLACK) == 0) {
			setValue(0x000000);
		} else if (colorName.compareTo(Colour.NAME_BLUE) == 0) {
			setValue(0x0000ff);
		}

		else if (colorName.compareTo(Colour.NAME_CYAN) == 0) {
			setValue(0xffff);
		} else if (colorName.compareTo(Colour.NAME_DEEP_GREEN) == 0) {
			setValue(0x7e4f);
		} else if (colorName.compareTo(Colour.NAME_SILVER) == 0) {
			setValue(0xc0c0c0);
		} else if (colorName.compareTo(Colour.NAME_GREEN) == 0) {
			setValue(0xff00);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_GRAY) == 0) {
			setValue(0xd3d3d3);
		} else if (colorName.compareTo(Colour.NAME_MAGENTA) == 0) {
			setValue(0xff00ff);
		} else if (colorName.compareTo(Colour.NAME_ORANGE) == 0) {
			setValue(0xff8000);
		} else if (colorName.compareTo(Colour.NAME_PINK) == 0) {
			setValue(0xffc0cb);
		}

		else if (colorName.compareTo(Colour.NAME_WHITE) == 0) {
			setValue(0xffffff);
		} else if (colorName.compareTo(Colour.NAME_YELLOW) == 0) {
			setValue(0xffff00);
		} else if (colorName.compareTo(Colour.NAME_LIME) == 0) {
			setValue(0x00ff00);
		} else if (colorName.compareTo(Colour.NAME_OLIVE) == 0) {
			setValue(0x808000);
		} else if (colorName.compareTo(Colour.NAME_MAROON) == 0) {
			setValue(0x800000);
		} else if (colorName.compareTo(Colour.NAME_NAVY) == 0) {
			setValue(0x80);
		} else if (colorName.compareTo(Colour.NAME_PURPLE) == 0) {
			setValue(0x800080);
		} else if (colorName.compareTo(Colour.NAME_TEAL) == 0) {
			setValue(0x8080);
		} else if (colorName.compareTo(Colour.NAME_FUCHSIA) == 0) {
			setValue(0xff00ff);
		} else if (colorName.compareTo(Colour.NAME_AQUA) == 0) {
			setValue(0xffff);
		}

		else if (colorName.compareTo(Colour.NAME_ALICE_BLUE) == 0) {
			setValue(0xf0f8ff);
		} else if (colorName.compareTo(Colour.NAME_ANTIQUE_WHITE) == 0) {
			setValue(0xfaebd7);
		} else if (colorName.compareTo(Colour.NAME_AQUAMARINE) == 0) {
			setValue(0x7fffd4);
		} else if (colorName.compareTo(Colour.NAME_AZURE) == 0) {
			setValue(0xf0ffff);
		} else if (colorName.compareTo(Colour.NAME_BEIGE) == 0) {
			setValue(0xf5f5dc);
		} else if (colorName.compareTo(Colour.NAME_BLUE_VIOLET) == 0) {
			setValue(0x8a2be2);
		} else if (colorName.compareTo(Colour.NAME_BROWN) == 0) {
			setValue(0xa52a2a);
		} else if (colorName.compareTo(Colour.NAME_BURLYWOOD) == 0) {
			setValue(0xdeb887);
		} else if (colorName.compareTo(Colour.NAME_CORAL) == 0) {
			setValue(0xff7f50);
		} else if (colorName.compareTo(Colour.NAME_CYAN) == 0) {
			setValue(0xffff);
		} else if (colorName.compareTo(Colour.NAME_DARK_GOLDENROD) == 0) {
			setValue(0xb8860b);
		} else if (colorName.compareTo(Colour.NAME_DARK_GREEN) == 0) {
			setValue(0x6400);
		} else if (colorName.compareTo(Colour.NAME_DARK_OLIVE_GREEN) == 0) {
			setValue(0x556b2f);
		} else if (colorName.compareTo(Colour.NAME_DARK_ORANGE) == 0) {
			setValue(0xff8c00);
		} else if (colorName.compareTo(Colour.NAME_DARK_ORCHID) == 0) {
			setValue(0x9932cc);
		} else if (colorName.compareTo(Colour.NAME_DARK_SALMON) == 0) {
			setValue(0xe9967a);
		} else if (colorName.compareTo(Colour.NAME_DARK_TURQUOISE) == 0) {
			setValue(0xced1);
		} else if (colorName.compareTo(Colour.NAME_DARK_VIOLET) == 0) {
			setValue(0x9400d3);
		} else if (colorName.compareTo(Colour.NAME_DEEP_PINK) == 0) {
			setValue(0xff1493);
		}

		else if (colorName.compareTo(Colour.NAME_DEEP_SKY_BLUE) == 0) {
			setValue(0xbfff);
		} else if (colorName.compareTo(Colour.NAME_FOREST_GREEN) == 0) {
			setValue(0x228b22);
		} else if (colorName.compareTo(Colour.NAME_GOLD) == 0) {
			setValue(0xffd700);
		} else if (colorName.compareTo(Colour.NAME_GOLDENROD) == 0) {
			setValue(0xdaa520);
		} else if (colorName.compareTo(Colour.NAME_GREEN_YELLOW) == 0) {
			setValue(0xadff2f);
		} else if (colorName.compareTo(Colour.NAME_HOT_PINK) == 0) {
			setValue(0xff69b4);
		} else if (colorName.compareTo(Colour.NAME_INDIAN_RED) == 0) {
			setValue(0xcd5c5c);
		} else if (colorName.compareTo(Colour.NAME_IVORY) == 0) {
			setValue(0xfffff0);
		} else if (colorName.compareTo(Colour.NAME_KHAKI) == 0) {
			setValue(0xf0e68c);
		} else if (colorName.compareTo(Colour.NAME_LAVENDER) == 0) {
			setValue(0xe6e6fa);
		} else if (colorName.compareTo(Colour.NAME_LAWN_GREEN) == 0) {
			setValue(0x7cfc00);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_BLUE) == 0) {
			setValue(0xadd8e6);
		}

		else if (colorName.compareTo(Colour.NAME_LIGHT_CORAL) == 0) {
			setValue(0xf08080);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_CYAN) == 0) {
			setValue(0xe0ffff);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_GRAY) == 0) {
			setValue(0xd3d3d3);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_PINK) == 0) {
			setValue(0xffb6c1);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_SALMON) == 0) {
			setValue(0xffa07a);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_SKY_BLUE) == 0) {
			setValue(0x87cefa);
		} else if (colorName.compareTo(Colour.NAME_LIGHT_YELLOW) == 0) {
			setValue(0xffffe0);
		} else if (colorName.compareTo(Colour.NAME_LIME_GREEN) == 0) {
			setValue(0x32cd32);
		} else if (colorName.compareTo(Colour.NAME_MAGENTA) == 0) {
			setValue(0xff00ff);
		} else if (colorName.compareTo(Colour.NAME_MEDIUM_BLUE) == 0) {
			setValue(0xcd);
		} else if (colorName.compareTo(Colour.NAME_MEDIUM_PURPLE) == 0) {
			setValue(0x9370db);
		} else if (colorName.compareTo(Colour.NAME_MIDNIGHT_BLUE) == 0) {
			setValue(0x191970);
		} else if (colorName.compareTo(Colour.NAME_ORANGE) == 0) {
			setValue(0xffa500);
		} else if (colorName.compareTo(Colour.NAME_ORANGE_RED) == 0) {
			setValue(0xff4500);
		} else if (colorName.compareTo(Colour.NAME_ORCHID) == 0) {
			setValue(0xda70d6);
		} else if (colorName.compareTo(Colour.NAME_PALE_GREEN) == 0) {
			setValue(0x98fb98);
		} else if (colorName.compareTo(Colour.NAME_PALE_TURQUOISE) == 0) {
			setValue(0xafeeee);
		} else if (colorName.compareTo(Colour.NAME_PALE_VIOLET_RED) == 0) {
			setValue(0xdb7093);
		} else if (colorName.compareTo(Colour.NAME_PINK) == 0) {
			setValue(0xffc0cb);
		} else if (colorName.compareTo(Colour.NAME_PLUM) == 0) {
			setValue(0xdda0dd);
		} else if (colorName.compareTo(Colour.NAME_PURPLE) == 0) {
			setValue(0xa020f0);
		} else if (colorName.compareTo(Colour.NAME_SALMON) == 0) {
			setValue(0xfa8072);
		} else if (colorName.compareTo(Colour.NAME_SEA_GREEN) == 0) {
			setValue(0x2e8b57);
		} else if (colorName.compareTo(Colour.NAME_SIENNA) == 0) {
			setValue(0xa0522d);
		} else if (colorName.compareTo(Colour.NAME_SKY_BLUE) == 0) {
			setValue(0x87ceeb);
		} else if (colorName.compareTo(Colour.NAME_SPRING_GREEN) == 0) {
			setValue(0xff7f);
		} else if (colorName.compareTo(Colour.NAME_TURQUOISE) == 0) {
			setValue(0x40e0d0);
		} else if (colorName.compareTo(Colour.NAME_VIOLET) == 0) {
			setValue(0xee82ee);
		} else if (colorName.compareTo(Colour.NAME_YELLOW_GREEN) == 0) {
			setValue(0x9acd32);
		} else {

			// Text matching no name falls back to numbers: empty gives 0, 0x1f or 0X1F parses as
			// hex 31, 255 parses as decimal, and anything else is logged and leaves the value at
			// 0.
			try {
				if (colorName.length() == 0) {
					setValue(0);
				} else if (colorName.toUpperCase().startsWith("0X")) {
					setValue(Integer.parseInt(colorName.substring(2),
							16));
				} else {
					// Decimal text may carry a minus sign; the getters still mask each channel out
					// of the resulting bits.
					setValue(Integer.parseInt(colorName));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public Colour darker() {

		// Each channel is scaled by 0.7 and floored, e.g. 200 becomes 140; results stay within 0
		// to 255, as the packing constructor requires.
		int rim = (int) Math.floor(getRed() * 0.7);
		int gim = (int) Math.floor(getGreen() * 0.7);
		int bim = (int) Math.floor(getBlue() * 0.7);

		return new RgbColor2(rim, gim, bim);
	}

	@Override
	public Colour brighter() {

		int r = getRed();
		int g = getGreen();
		int b = getBlue();

		int oneChange = 4;

		// black would stay black when scaled, so start from a small grey
		if (value == 0) {

			r = oneChange;
			g = oneChange;
			b = oneChange;

		}

		// Dividing by 0.7 and flooring raises each channel, e.g. 100 becomes 142; a 0 channel in a
		// colour that is not black stays 0.
		r = (int) Math.floor(r / 0.7);
		g = (int) Math.floor(g / 0.7);
		b = (int) Math.floor(b / 0.7);

		// Caps each channel at 255 so the packed value keeps one byte per channel; 200 would
		// otherwise become 285.
		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;

		return new RgbColor2(r, g, b);

	}

}
