/*
 * Converts between dates and Unix timestamps in seconds, using patterns in the default locale.
 * Formatting multiplies by 1000 before building a Date, and parsing divides the millisecond result
 * by 1000.
 */
package com.dortavia.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd.MM.yyyy", Locale.getDefault());

    private static SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "dd.MM", Locale.getDefault());

    public static String formatDate(long date) {
        return dateFormat.format(toDate(date));
    }

    @NonNull
    private static Date toDate(long date) {
        return new Date(date * 1000);
    }

    @Nullable
    public static Long parseDate(String date, String pattern) throws ParseException {
        if (date == null) {
            return null;
        }

        // Integer division drops the milliseconds, so 1500 ms becomes 1 s. Text that does not
        // match the pattern raises ParseException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
    }
}
