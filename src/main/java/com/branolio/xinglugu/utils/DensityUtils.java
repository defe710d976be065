/*
 * Converts dp to pixels at the app context's density, rounding: 10dp at 2.75 gives 28.
 */
package com.branolio.xinglugu.utils;

import com.branolio.xinglugu.MyApplication;

public class DensityUtils {
    public static int dip2px(float dpValue) {
        float scale = MyApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
