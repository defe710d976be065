/*
 * Shows a short toast with the application context, so callers need no activity.
 */
package com.branolio.xinglugu.utils;

import android.widget.Toast;

import com.branolio.xinglugu.MyApplication;

public class ToastUtil {
    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
