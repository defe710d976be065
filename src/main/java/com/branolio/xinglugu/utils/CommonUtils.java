package com.branolio.xinglugu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.branolio.xinglugu.MyApplication;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtils {
    /**
     * True when time ("yyyy-MM-dd HH:mm:ss") falls on today's date; false for "null" or a time
     * that cannot be parsed.
     */
    public static boolean IsToday(String time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(SPUtil.TIME_PATTERN, Locale.CHINA);
            Date date = format.parse(time);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            return day.format(date).equals(day.format(new Date()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Opens the system installer for the APK at path, shared through the app's FileProvider.
     */
    public static void installAPK(String path) {
        Context context = MyApplication.getContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
