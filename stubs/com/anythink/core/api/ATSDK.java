// Stand-in for the TopOn ad SDK (not served by any registry): starting the SDK only marks it
// started; ads load only after it.
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ATSDK {
    /**
     * Placements whose loaded ad is kept for a later show; a new start of the SDK has none.
     */
    public static final java.util.Set<String> CACHED = new java.util.HashSet<>();
    private static boolean inited;

    public static void init(Context context, String appId, String appKey) {
        inited = context != null;
        CACHED.clear();
    }

    /**
     * Runs the load result on the main thread: success once the SDK is started, else the error.
     */
    public static void load(Runnable onLoaded, AdLoadFail onFailed) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (inited) {
                onLoaded.run();
            } else {
                onFailed.onFailed(new AdError("SDK not initialised"));
            }
        });
    }

    /**
     * The plain placeholder that a shown ad is: white text on a solid blue view.
     */
    public static TextView placeholder(Context context, String text) {
        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        return ad;
    }

    public interface AdLoadFail {
        void onFailed(AdError error);
    }
}
