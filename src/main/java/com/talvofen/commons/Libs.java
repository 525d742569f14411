/*
 * Converts an object to an int or a double: a Number converts directly, and any other value is
 * parsed from its trimmed text, with the default returned when parsing fails.
 */
package com.talvofen.commons;

/**
 * Number conversions: a number or numeric text gives its value, anything else the default.
 */
public class Libs {

    /**
     * A Number is narrowed, so 3.9 gives 3, but the text "3.9" fails to parse and gives the
     * default; null becomes "null" and also gives the default.
     */
    public static Integer toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
