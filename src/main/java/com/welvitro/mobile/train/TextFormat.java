package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * The Class TextFormat.
 */
public class TextFormat {

	/** The shared instance. */
	public static TextFormat INSTANCE = new TextFormat(0);

	/** The date cache. */
	private static Hashtable dateCache = new Hashtable(100);

	/**
	 * Instantiates a new text format.
	 *
	 * @param instanceId the instance id
	 */
	private TextFormat(int instanceId) {
		this.instanceId = instanceId;
	}// end constructor

	/** The instance id. */
	private int instanceId = 0;

	/**
	 * Format number.
	 *
	 * @param numberStr the number str
	 * @param formatStr the format str
	 * @param locale the locale
	 * @return the string
	 */
	public static String formatNumber(String numberStr, String formatStr, int locale) {
		// numberStr is always split at its first "."; only formatStr uses the locale's separators.
		String decimalPart = "";
		String numberPart = "";
		int dpIndex = numberStr.indexOf(".");
		if (dpIndex > -1) {
			numberPart = numberStr.substring(0, dpIndex);
			dpIndex++;
			decimalPart = numberStr.substring(dpIndex);
		}// end if
		else {
			numberPart = numberStr;
		}// end else

		String groupingSeparator = "";
		String decimalSeparator = "";

		// locale 1 means comma decimals and dot grouping; any other value means the reverse.
		if (locale == 1) {
			decimalSeparator = ",";
			groupingSeparator = ".";
		} else {
			decimalSeparator = ".";
			groupingSeparator = ",";
		}

		String formatDecimalSepFormat = formatStr;

		// Digits after the format's decimal separator set the decimal count, and input digits are
		// padded with zeros or cut without rounding. "3.14159" with "#.00" gives "3.14"; "2" with
		// "#.000" gives "2.000"; with no separator the decimals are dropped.
		int formatDspIndex = formatDecimalSepFormat.indexOf(decimalSeparator);
		String formatDecimal = "";
		if (formatDspIndex > -1) {
			formatDspIndex++;
			formatDecimal = formatDecimalSepFormat.substring(formatDspIndex);
			int decimalLen = formatDecimal.length();
			if (decimalLen > decimalPart.length()) {
				String pad = "";
				for (int i = 0; i < (decimalLen - decimalPart.length()); i++) {
					pad = pad + "0";
				}
				decimalPart = decimalPart + pad;
			} else if (decimalLen < decimalPart.length()) {
				decimalPart = decimalPart.substring(0, decimalLen);
			}
			formatDecimal = decimalSeparator + decimalPart;
		}

		// Grouping applies if the separator appears anywhere in formatStr; "1234567" becomes
		// "1,234,567".
		if (formatStr.indexOf(groupingSeparator) > -1) {
			// insert a grouping separator before every third digit from the right
			String grouped = "";
			int count = 0;
			for (int i = numberPart.length(); i > 0; i--) {
				grouped = numberPart.substring((i - 1), i) + grouped;
				count++;
				// The i > 1 test stops a leading separator, so "123456" becomes "123,456".
				if (count == 3 && i > 1 && numberPart.charAt(i - 2) != '-') {
					grouped = groupingSeparator + grouped;
					count = 0;
				}
			}
			numberPart = grouped;
		}

		return numberPart + formatDecimal;
	} // end formatNumber

	/**
	 * Repeat.
	 *
	 * @param s the s
	 * @param times the times
	 * @return the string
	 */
	public static String repeat(String s, int times) {
		// The capacity is only a sizing hint; times of zero returns "".
		StringBuffer sb = new StringBuffer(times);
		for (int i = 0; i < times; i++) {
			sb.append(s);
		}// end for i
		return sb.toString();
	}// end repeat

	/**
	 * Format date.
	 *
	 * @param time the time
	 * @return the string
	 */
	public static String formatDate(long time) {
		String result;
		// Entries are keyed by the exact millisecond, so two times on the same day are cached
		// separately. The output is dd/MM/yyyy in the default time zone.
		if (dateCache.containsKey(new Long(time))) {
			result = (String) dateCache.get(new Long(time));
		} else {
			Calendar c = java.util.Calendar.getInstance();
			c.setTime(new java.util.Date(time));
			int day = c.get(java.util.Calendar.DAY_OF_MONTH);
			result = "";
			if (day < 10) {
				result = result + "0" + day + "/";
			} else {
				result = result + day + "/";
			}
			// Calendar.MONTH counts from zero, hence the +1. The variable day is reused for the
			// month and the year.
			day = c.get(java.util.Calendar.MONTH) + 1;
			if (day < 10) {
				result = result + "0" + day + "/";
			} else {
				result = result + day + "/";
			}
			day = c.get(java.util.Calendar.YEAR);
			result = result + day;
			// Once the cache holds 100 entries it is emptied completely, which keeps its size
			// bounded.
			if (dateCache.size() > 99) {
				dateCache.clear();
			}
			dateCache.put(new Long(time), result);
		}
		return result;
	}// end formatDate
}// end TextFormat
