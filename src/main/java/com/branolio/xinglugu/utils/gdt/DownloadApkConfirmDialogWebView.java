package com.branolio.xinglugu.utils.gdt;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.branolio.xinglugu.R;

/**
 * Confirms an app download from an ad: shows the app-info page, and answers the ad network with
 * confirm or cancel.
 */
public class DownloadApkConfirmDialogWebView extends Dialog {
    public DownloadApkConfirmDialogWebView(Context context, String appInfoUrl, GDTDownloadFirmInfo.ConfirmCallBack callBack) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_download_confirm);
        ((WebView) findViewById(R.id.wb_view)).loadUrl(appInfoUrl);
        findViewById(R.id.ok).setOnClickListener(v -> {
            dismiss();
            callBack.onConfirm();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            dismiss();
            callBack.onCancel();
        });
    }
}
