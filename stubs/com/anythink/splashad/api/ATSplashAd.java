// Stand-in for the TopOn ad SDK's splash ad (an ad service): once the SDK is started, loadAd
// succeeds at once and keeps the ad for its placement until it is shown (a later ATSplashAd of
// the same placement finds it ready); show puts a plain placeholder in the container and
// dismisses it after the display time, calling the listener on the main thread: loaded, shown,
// dismissed.
package com.anythink.splashad.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

import java.util.Map;

public class ATSplashAd {
    private static final long SHOW_MILLIS = 3000;
    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Activity activity, String placementId, ATSplashAdListener listener, int fetchTimeout, String defaultConfig) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public boolean isAdReady() {
        return ATSDK.CACHED.contains(placementId);
    }

    public void loadAd() {
        ATSDK.load(() -> {
            ATSDK.CACHED.add(placementId);
            listener.onAdLoaded(false);
        }, listener::onNoAdError);
    }

    public void show(Activity activity, ViewGroup container) {
        show(activity, container, SHOW_MILLIS);
    }

    public void show(Activity activity, ViewGroup container, ATSplashSkipInfo skipInfo) {
        skipInfo.listener.isSupportCustomSkipView(true);
        show(activity, container, skipInfo.duration);
    }

    private void show(Activity activity, ViewGroup container, long millis) {
        ATSDK.CACHED.remove(placementId);
        TextView ad = ATSDK.placeholder(activity, "开屏广告");
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ATAdInfo info = new ATAdInfo();
        listener.onAdShow(info);
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onAdDismiss(info, null), millis);
    }
}
