package com.branolio.xinglugu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.branolio.xinglugu.MyApplication;

/**
 * Strings kept in SharedPreferences through the app context; a missing key reads as null.
 */
public class SharedPreferenceProvider {
    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("sp_provider", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void saveString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }
}
