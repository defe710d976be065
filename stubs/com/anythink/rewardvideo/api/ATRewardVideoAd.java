// Stand-in for the TopOn ad SDK's reward video (an ad service): once the SDK is started, load
// succeeds at once; show plays a plain placeholder dialog that counts as watched (play start,
// reward, play end) and is closed by a tap or Back (closed).
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;

public class ATRewardVideoAd {
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        ATSDK.load(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, listener::onRewardedVideoAdFailed);
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo();
        Dialog video = new Dialog(activity);
        TextView ad = ATSDK.placeholder(activity, "激励视频广告");
        ad.setOnClickListener(v -> video.dismiss());
        video.setContentView(ad);
        video.setOnDismissListener(d -> listener.onRewardedVideoAdClosed(info));
        video.show();
        listener.onRewardedVideoAdPlayStart(info);
        listener.onReward(info);
        listener.onRewardedVideoAdPlayEnd(info);
    }
}
