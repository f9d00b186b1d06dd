package com.welvitro.mobile.train;

import java.util.Calendar;
import java.util.Date;

public class PatternFormatter {

    /**
     * Indexed by Calendar.MONTH, which is 0 for January; the thirteenth empty entry covers index
     * 12 (UNDECIMBER).
     */
    static String[] MONTH_NAMES = {
            "January", "February", "March",
            "April", "May", "June",
            "July", "August", "September",
            "October", "November", "December", ""
    };

    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so entry 0 is
     * never used.
     */
    static String[] DAY_NAMES = {
            "", "Sunday", "Monday", "Tuesday", "Wednesday",
            "Thursday", "Friday", "Saturday"};


    /**
     * Parse date from 'dd/MM/yyyy' or 'dd/MM/yyyy HH:mm:ss' format
     *
     * @param date a date as a string.
     * @return a Date object
     * @throws Exception if date cannot be parsed.
     */
    public static Date parseDate(String date) throws Exception {
        date = date.trim();
        // Only 10 characters (date only) or 19 (date and time) are accepted. Fields are read at
        // fixed offsets, so the separator characters are never checked.
        if (date.length() != 10 && date.length() != 19) {
            throw new Exception("Date " + date + " cannot be parsed, incorrect length " + date.length());
        }
        // A non-digit in any field makes Integer.parseInt throw NumberFormatException.
        int day = Integer.parseInt(date.substring(0, 2));
        int month = Integer.parseInt(date.substring(3, 5));
        int year = Integer.parseInt(date.substring(6, 10));
        int hour = 0;
        int minute = 0;
        int second = 0;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // The time part is read only in the 19-character form. A date-only input gets 00:00:00.
        if (date.length() > 10) {
            hour = Integer.parseInt(date.substring(11, 13));
            minute = Integer.parseInt(date.substring(14, 16));
            second = Integer.parseInt(date.substring(17, 19));
        }
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        return cal.getTime();
    }

    // format-number
    // 0, 9 or # = digit, a leading 0 pads the integer part with zeros
    // . or , = decimal point
    // characters before the digits are a prefix, characters after them a suffix
    // number of repeated characters after . or , is number of decimal places

    // format-date words are
    //  hh = hour in am/pm
    //  mm = minute in hour
    //  HH = hour in day
    //  ss = second in minute
    //  SS = millisecond in second
    //  EEEE = full day of week
    //  EEE = short day of week
    //  MM = month in year, MMM = short month name, MMMM = full month name
    //  dd = day in month
    //  yyyy = full year
    //  yy = short year
    //  a = am/pm marker
    //  anything else is copied as is.


    /**
     * Format number according to pattern.
     *
     * @param value   a number.
     * @param pattern pattern of format.
     * @return the formated number.
     */
    public static String formatNumber(double value, String pattern) {
        String zeros = "";
        String hashes = "";
        String prefix = "";
        String suffix = "";

        // Parse state: 0 = prefix, 1 = integer digits, 2 = decimal places, 3 = suffix. For
        // example, "$00.00 kr" gives prefix "$", zeros "00", hashes "00" and suffix " kr".
        int format = 0;
        char decimalChar = ' ';

        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if ((c == '0' || c == '9' || c == '#') && format == 0) {
                zeros = String.valueOf(c);
                format = 1;
            } else {
                // After the separator, the first character sets the decimal digit character, and
                // each repeat of it adds one place.
                if (format == 2) {
                    if (hashes.length() == 0) {
                        hashes = String.valueOf(c);
                        continue;
                    } else if (hashes.length() > 0 && c == hashes.charAt(0)) {
                        hashes = hashes + c;
                        continue;
                    }
                }
                // Only repeats of the first digit character widen the integer part. A different
                // character ends it, so in "0#" the '#' becomes suffix.
                if (format == 1 && c == zeros.charAt(0)) {
                    zeros = zeros + c;
                } else if (format == 1 && (c == '.' || c == ',')) {
                    format = 2;
                    decimalChar = c;
                } else {
                    if (format == 1)
                        format = 3;
                    if (format == 2)
                        format = 3;
                    if (format == 0)
                        prefix = prefix + c;
                    if (format == 3)
                        suffix = suffix + c;
                }
            }
        }

        // The integer part comes from Math.floor of the absolute value cast to int.
        String integerPart = String.valueOf((int) Math.floor(Math.abs(value)));
        String floatPart = "";
        // Zero padding happens only when the integer run starts with '0', e.g. "000" turns 7 into
        // "007". A '9' or '#' gives no padding.
        if (zeros.startsWith("0")) {
            integerPart = padLeft(integerPart, zeros.length());
        }
        if (value < 0) {
            integerPart = "-" + integerPart;
        }

        // The fraction is always in [0, 1).
        double floatValue = Math.abs(value) - Math.floor(Math.abs(value));
        if (hashes.length() > 0) {
            // The scale is 10 to the number of places, e.g. 2 places gives 100. The fraction is
            // truncated, not rounded: 0.789 becomes 0.78.
            double decimalPlaces = (int) MathUtil.power(10.0, hashes.length());

            floatValue = Math.floor(floatValue * decimalPlaces) / decimalPlaces;
            if (floatValue > 0) {
                floatPart = String.valueOf(floatValue);
            } else {
                floatPart = "";
            }
            // Only the digits after the separator in the double's text are kept.
            if (floatPart.indexOf(",") >= 0) {
                floatPart = floatPart.substring(floatPart.indexOf(",") + 1);
            }
            if (floatPart.indexOf(".") >= 0) {
                floatPart = floatPart.substring(floatPart.indexOf(".") + 1);
            }
            if (hashes.charAt(0) == '0') {
                floatPart = padRight(floatPart, hashes.length());
            }
            if (floatPart.length() > 0)
                floatPart = decimalChar + floatPart;
        } else {
            // With a separator but no decimal places in the pattern, every fraction digit of the
            // double's text form is kept, behind decimalChar; with no separator it is dropped.
            if (floatValue > 0 && decimalChar != ' ')
                floatPart = String.valueOf(floatValue);
            if (floatPart.indexOf(",") >= 0) {
                floatPart = floatPart.substring(floatPart.indexOf(",") + 1);
            }
            if (floatPart.indexOf(".") >= 0) {
                floatPart = floatPart.substring(floatPart.indexOf(".") + 1);
            }
            if (floatPart.length() > 0)
                floatPart = decimalChar + floatPart;
        }
        return prefix + integerPart + floatPart + suffix;
    }

    /**
     * Receives a run of one repeated letter. A letter not handled below returns the run unchanged.
     */
    private static String formatCalendarField(String date, Calendar cal) {
        String field = date;
        if (field.startsWith("y")) {
            field = cal.get(Calendar.YEAR) + "";
            // A run of n letters with n under 4 drops the first n digits of the year, so "yy"
            // keeps the last two digits of a four-digit year.
            if (date.length() < 4) {
                field = field.substring(date.length());
            }
        } else if (field.startsWith("E")) {
            field = DAY_NAMES[cal.get(Calendar.DAY_OF_WEEK)];
            // A run of fewer than 4 letters gives the first three letters of the day name.
            if (date.length() < 4) {
                field = field.substring(0, 3);
            }
        } else if (field.startsWith("d")) {
            field = cal.get(Calendar.DATE) + "";
            field = padLeft(field, date.length());
        } else if (field.startsWith("a")) {
            // Calendar.AM_PM is numeric, 0 or 1, so this writes a digit, not a text marker.
            field = cal.get(Calendar.AM_PM) + "";
        } else if (field.startsWith("m")) {
            field = cal.get(Calendar.MINUTE) + "";
            field = padLeft(field, date.length());
        } else if (field.startsWith("M")) {
            field = cal.get(Calendar.MONTH) + "";
            // One or two letters give the 1-based month number, padded. Three give the abbreviated
            // name, and four or more give the full name.
            if (date.length() < 3) {
                field = (cal.get(Calendar.MONTH) + 1) + "";
                field = padLeft(field, date.length());
            } else {
                field = MONTH_NAMES[cal.get(Calendar.MONTH)];
                if (date.length() == 3) {
                    field = field.substring(0, 3);
                }
            }
        } else if (field.startsWith("h")) {
            // Calendar.HOUR runs from 0 to 11.
            field = cal.get(Calendar.HOUR) + "";
            field = padLeft(field, date.length());
        } else if (field.startsWith("H")) {
            field = cal.get(Calendar.HOUR_OF_DAY) + "";
            field = padLeft(field, date.length());
        } else if (field.startsWith("s")) {
            field = cal.get(Calendar.SECOND) + "";
            field = padLeft(field, date.length());
        } else if (field.startsWith("S")) {
            field = cal.get(Calendar.MILLISECOND) + "";
            field = padLeft(field, date.length());
        }
        return field;
    }

    public static String formatDate(Date date, String format) {
        // Fields are read in the default time zone and locale of Calendar.getInstance.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String strDate = "";

        String field = "";
        for (int i = 0; i < format.length(); i++) {
            char c = format.charAt(i);
            if (field.length() > 0) {
                if (field.charAt(0) == c) {
                    field = field + c;
                    continue;
                } else {
                    field = formatCalendarField(field, cal);
                    strDate = strDate + field;
                    field = "";
                }
            }
            if (c == 's' || c == 'S' || c == 'm' || c == 'M' ||
                    c == 'h' || c == 'H' || c == 'E' || c == 'y' || c == 'a' || c == 'd') {
                field = c + "";
            } else {
                strDate = strDate + c;
            }
        }
        // A run still open at the end of the pattern is flushed here.
        if (field.length() > 0) {
            strDate = strDate + formatCalendarField(field, cal);
        }
        return strDate;
    }

    private static String padLeft(String field,
                                  int length) {
        // Pads only. A longer string is returned unchanged, never truncated.
        while (field.length() < length) {
            field = "0" + field;
        }
        return field;
    }

    private static String padRight(String field,
                                   int length) {
        while (field.length() < length) {
            field = field + "0";
        }
        return field;
    }
}
