/*
 * Builds a dialog anchored to the bottom of the screen whose rows act on the MyWebView passed in.
 * Each row dismisses the dialog first and then acts. The favourite row reads the page's URL and
 * title at tap time, so it records whatever page is loaded when tapped.
 */
package com.branolio.xinglugu.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.utils.ToastUtil;

/**
 * A tab's page menu at the bottom of the screen: refresh the page, add it to the favourites, or
 * cancel.
 */
public class BottomhomeDialog extends Dialog {
    public BottomhomeDialog(Activity activity, MyWebView webView) {
        super(activity, R.style.customDialog);
        setContentView(R.layout.dialog_bottom_home);
        // Gravity and layout are set after setContentView, so the sheet spans the full width and
        // is only as tall as its rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_refresh).setOnClickListener(v -> {
            dismiss();
            webView.reload();
        });
        // DBFlowUtils stores the favourite and then a toast confirms it. MainActivityTest expects
        // the toast text.
        findViewById(R.id.tv_add_shoucang).setOnClickListener(v -> {
            dismiss();
            DBFlowUtils.insertShouCang(webView.getUrl(), webView.getTitle());
            ToastUtil.show("加入收藏成功");
        });
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
    }
}
