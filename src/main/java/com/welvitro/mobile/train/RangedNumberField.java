/*
 * Text field for whole numbers with an inclusive minValue and maxValue range. getValue and
 * getDigits read only the digit characters of the field. setValue and setTextIfFits write text
 * only when it fits within the field's maximum size, and isValid checks the parsed value against
 * the range.
 */
package com.welvitro.mobile.train;

public class RangedNumberField extends PaddedTextField {
	/**
	 * The defaults are the smallest and largest long, so any parsed value passes the range check.
	 */
	public long minValue = 0x8000000000000000L;
	public long maxValue = 0x7FFFFFFFFFFFFFFFL;

	public RangedNumberField(byte presentation, int maxSize) {
		super(presentation, maxSize);
	}

	public RangedNumberField(byte presentation, int maxSize, char hiddenChar) {
		super(presentation, maxSize, hiddenChar);
	}

	public RangedNumberField(byte presentation, int maxSize, char hiddenChar,
			long minValue2, long maxValue2) {
		super(presentation, maxSize, hiddenChar);
		this.minValue = minValue2;
		this.maxValue = maxValue2;
	}

	@Override
	public boolean insertChar(char c, boolean append) {
		// Once the field holds getMaxSize characters, append is forced to false.
		return super.insertChar(c, (length2() == getMaxSize()) ? false
				: append);
	}

	public boolean setTextIfFits(String text) {
		// A null argument becomes the four-character text "null".
		text = String.valueOf(text);
		boolean fits;
		if (text.length() > getMaxSize()) {
			fits = false;
		} else {
			fits = true;
			setText(text);
		}
		return fits;
	}

	/**
	 * Any exception from getValue gives false; for example, 20 nines overflow long, and
	 * Long.parseLong throws.
	 */
	@Override
	public boolean isValid() {
		boolean valid = false;
		try {
			long n = getValue();
			if (n < minValue || n > maxValue) {
				valid = false;
			} else {
				valid = true;
			}
		} catch (Exception e) {
		}
		return valid;
	}

	public long getValue() {
		// Non-digits are dropped, so "-42" reads as 42 and "1a2" as 12; an empty result parses as
		// 0.
		char[] chars = toCharArray2();
		StringBuffer sb = new StringBuffer(chars.length);
		for (int n = 0; n < chars.length; n++) {
			char c = chars[n];
			if (Character.isDigit(c)) {
				sb.append((char) c);
			}
		}
		String v = sb.toString();
		if (v.length() == 0) {
			v = "0";
		}
		long p = Long.parseLong(v);
		return p;
	}

	/**
	 * Same filter as getValue, but the digits come back as a string, and an empty field stays
	 * empty.
	 */
	public String getDigits() {
		char[] chars = toCharArray2();
		StringBuffer sb = new StringBuffer(chars.length);
		for (int n = 0; n < chars.length; n++) {
			char c = chars[n];
			if (Character.isDigit(c)) {
				sb.append((char) c);
			}

		}
		String v = sb.toString();
		return v;
	}

	public boolean setValue(long val) {
		boolean fits = true;
		// The range is checked before the length; with maxSize 3, -100 is in the default range but
		// its text is four characters, so false is returned.
		if (!(minValue <= val && maxValue >= val)) {
			fits = false;
		} else {
			String text = String.valueOf(val);
			if (text.length() > getMaxSize()) {
				fits = false;
			} else {
				setText(text);
			}
		}
		return fits;
	}
}
