/*
 * Returns SystemUtils' version code widened to long, or 0 when the lookup fails.
 */
package com.branolio.xinglugu.utils;

import android.content.Context;

public class AppUtil {
    public static long getAppVersionCode(Context context) {
        return SystemUtils.getVersionCode(context);
    }
}
