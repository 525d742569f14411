package com.talvofen.commons;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTools {

    /**
     * Formats the date with a SimpleDateFormat pattern such as "yyyy-MM-dd".
     */
    public static String dateToString(Date date, String pattern) {
        // A new SimpleDateFormat is built on each call because one instance is not thread-safe to
        // share.
        return new SimpleDateFormat(pattern).format(date);
    }
}
