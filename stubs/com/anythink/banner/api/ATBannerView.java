// Stand-in for the TopOn ad SDK's banner (an ad service): once the SDK is started, loadAd shows a
// plain placeholder at once. A tap on it is a download ad: it asks for the download confirm, and a
// confirm starts the download, which only reports its start.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.network.gdt.GDTDownloadFirmInfo;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private ATBannerExListener listener;
    private ATAppDownloadListener downloadListener;
    private int height = LayoutParams.WRAP_CONTENT;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        Object h = localExtra.get("key_height");
        if (h instanceof Integer) {
            height = (Integer) h;
        }
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void loadAd() {
        ATSDK.load(() -> {
            removeAllViews();
            TextView ad = ATSDK.placeholder(getContext(), "广告");
            ad.setOnClickListener(v -> click());
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            listener.onBannerLoaded();
            listener.onBannerShow(new ATAdInfo());
        }, listener::onBannerFailed);
    }

    private void click() {
        ATAdInfo info = new ATAdInfo();
        listener.onBannerClicked(info);
        GDTDownloadFirmInfo confirmInfo = new GDTDownloadFirmInfo();
        confirmInfo.appInfoUrl = "about:blank";
        confirmInfo.confirmCallBack = new GDTDownloadFirmInfo.ConfirmCallBack() {
            @Override
            public void onConfirm() {
                if (downloadListener != null) {
                    downloadListener.onDownloadStart(info, 0, 0, "ad.apk", "ad");
                }
            }

            @Override
            public void onCancel() {
            }
        };
        listener.onDownloadConfirm(getContext(), info, confirmInfo);
    }
}
