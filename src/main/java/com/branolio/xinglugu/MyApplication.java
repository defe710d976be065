package com.branolio.xinglugu;

import android.app.Application;
import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.branolio.xinglugu.utils.SPUtil;

import java.util.List;

/**
 * Holds the app context for the static utils, the reward-ad switch and the reward-article list.
 */
public class MyApplication extends Application {
    private static Context context;
    /**
     * kaiguan2.json's "kaiguan"; "0" shows the tabs' clear-ads button.
     */
    public static String isOpenRewardAdvertisekaiguan;
    private static List articleRewardBeanList;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // Same key as SplashActivity's SP_PRIVACY: the ad SDK starts only after consent.
        if ((boolean) SPUtil.get(this, "sp_privacy", false)) {
            initAdvertiseConfig();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static void setIsOpenRewardAdvertisekaiguan(String kaiguan) {
        isOpenRewardAdvertisekaiguan = kaiguan;
    }

    public static void initAdvertiseConfig() {
        ATSDK.init(context, "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    public static void setArticleRewardBeanList(List list) {
        articleRewardBeanList = list;
    }

    public static List getArticleRewardBeanList() {
        return articleRewardBeanList;
    }

    /**
     * The current entry of the reward-article list: the first, or -1 when the list is empty.
     */
    public static int getArticleRewardCurrentPosition() {
        return articleRewardBeanList == null || articleRewardBeanList.isEmpty() ? -1 : 0;
    }
}
