// Stand-in for the TopOn ad SDK: a custom skip view with its countdown.
package com.anythink.splashad.api;

import android.view.View;

public class ATSplashSkipInfo {
    final long duration;
    final ATSplashSkipAdListener listener;

    public ATSplashSkipInfo(View skipView, long duration, long interval, ATSplashSkipAdListener listener) {
        this.duration = duration;
        this.listener = listener;
    }
}
