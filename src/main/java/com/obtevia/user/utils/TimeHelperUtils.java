package com.obtevia.user.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Conversions between the server's date texts and epoch times.
 */
public class TimeHelperUtils {

    /**
     * A "yyyy-MM-dd HH:mm:ss" date text, as the trade services send it, as epoch milliseconds in
     * text form.
     */
    public static String dateToStamp(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return String.valueOf(format.parse(date).getTime());
    }
}
