package com.welvitro.mobile.train;

/**
 * Fixed-point encoding of decimal amounts in a long: the value times 10^DIGITS, so with 4
 * digits 12.5 is stored as 125000.
 */
public final class LongCodec {
	public static final int DIGITS = 4;
	public static final long SCALE = 10000L;

	private LongCodec() {
	}

	public static long encode(int value) {
		return value * SCALE;
	}

	/**
	 * A whole amount, such as 12, becomes its encoding, 120000.
	 */
	public static long normalize(long value) {
		return value * SCALE;
	}

	/**
	 * Reads "[-]whole[.fraction]"; fraction digits past DIGITS are cut, not rounded. An empty
	 * whole part counts as 0, so ".5" gives 5000. Anything else throws NumberFormatException.
	 */
	public static long encode(String value) {
		String text = value.trim();
		boolean negative = text.startsWith("-");
		if (negative) {
			text = text.substring(1);
		}
		int dot = text.indexOf('.');
		String whole = dot < 0 ? text : text.substring(0, dot);
		String fraction = dot < 0 ? "" : text.substring(dot + 1);
		if (fraction.length() > DIGITS) {
			fraction = fraction.substring(0, DIGITS);
		}
		while (fraction.length() < DIGITS) {
			fraction = fraction + "0";
		}
		long result = (whole.length() == 0 ? 0 : Long.parseLong(whole)) * SCALE + Long.parseLong(fraction);
		return negative ? -result : result;
	}

	/**
	 * Writes "[-]whole.fraction" with trailing zeros of the fraction dropped down to two digits:
	 * 125000 gives "12.50", 123456 gives "12.3456".
	 */
	public static String toString(long value) {
		long abs = value < 0 ? -value : value;
		String fraction = String.valueOf(abs % SCALE + SCALE).substring(1);
		while (fraction.length() > 2 && fraction.endsWith("0")) {
			fraction = fraction.substring(0, fraction.length() - 1);
		}
		return (value < 0 ? "-" : "") + (abs / SCALE) + "." + fraction;
	}
}
