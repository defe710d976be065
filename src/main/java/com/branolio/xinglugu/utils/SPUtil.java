/*
 * Stores typed values in one private preferences file, choosing the editor or getter method from
 * the runtime type of the value or default. A key must be read with the same type it was written
 * with: a Boolean read with an Integer default makes SharedPreferences throw ClassCastException.
 * Times use Locale.CHINA, so their format does not change with the device locale.
 */
package com.branolio.xinglugu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Typed values in SharedPreferences, and the times the app keeps as "yyyy-MM-dd HH:mm:ss".
 */
public class SPUtil {
    private static final String FILE_NAME = "sp_data";
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text: a Double 1.5
            // becomes "1.5" and null becomes "null", and both must be read back with a String
            // default.
            editor.putString(key, String.valueOf(value));
        }
        // apply commits asynchronously: get sees the value at once, and the disk write happens
        // later.
        editor.apply();
    }

    /**
     * The stored value, of the type of defaultValue.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = sp(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A null default ends up here and reads as a string; a default of any other unlisted type
        // fails the String cast with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * True once the given number of hours has passed since time.
     *
     * @throws IllegalArgumentException when time cannot be parsed
     */
    public static boolean judgmentDate(String time, int hours) {
        try {
            Date date = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time);
            // The hours are multiplied as a long, so large counts do not overflow int; 24 hours is
            // 86,400,000 ms. A time in the future gives a negative difference, so false.
            return System.currentTimeMillis() - date.getTime() >= hours * 3600000L;
        } catch (ParseException | NullPointerException e) {
            throw new IllegalArgumentException("bad time: " + time, e);
        }
    }
}
