/*
 * Forwards to ToastUtil.show, so both classes show the same short toast.
 */
package com.branolio.xinglugu.mvp.utils;

import com.branolio.xinglugu.utils.ToastUtil;

public class ToastUtils {
    public static void show(String msg) {
        ToastUtil.show(msg);
    }
}
