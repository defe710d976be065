/*
 * Drives SplashActivity through its consent and splash-ad paths. The shared state is the privacy
 * flag and the version code kept through SPUtil. A first launch shows the consent dialog: Enter
 * stores consent and opens MainActivity, while Exit stores a false flag and the next launch asks
 * again. Once consent is stored, a launch either shows the splash ad and opens MainActivity after
 * it ends, or opens MainActivity at once when no ad loads. The last test checks that the switch
 * fetched at launch reaches Home's clear-ads button in MainActivity.
 */
package com.branolio.xinglugu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.branolio.xinglugu.AppTest;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.activity.main.MainActivity;
import com.branolio.xinglugu.utils.SPUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class SplashActivityTest extends AppTest {
    private SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstLaunchConsentLinksAndEnter() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        Spanned text = (Spanned) tips.getText();
        // Span positions come from the resource strings, so the test follows the keys wherever
        // they sit in the tips text.
        String key1 = splash.getString(R.string.privacy_tips_key1);
        String key2 = splash.getString(R.string.privacy_tips_key2);
        int start1 = text.toString().indexOf(key1);
        int start2 = text.toString().indexOf(key2);
        // Only each key's first character is probed; a span covering the key must cover that
        // character.
        assertEquals(splash.getColor(R.color.colorBlue),
                text.getSpans(start1, start1 + 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Calling onClick on the span fires the link directly, without touch handling.
        text.getSpans(start1, start1 + 1, ClickableSpan.class)[0].onClick(tips);
        // getNextStartedActivity removes each start from a queue, so successive calls check the
        // starts in order.
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://config.example/privacy-agreement", privacy.getStringExtra("url"));
        text.getSpans(start2, start2 + 1, ClickableSpan.class)[0].onClick(tips);
        assertEquals("https://config.example/agreement", shadowOf(splash).getNextStartedActivity().getStringExtra("url"));

        dialog.findViewById(R.id.btn_enter).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Enter stores consent under sp_privacy; it is read back with false as the default.
        assertTrue((boolean) SPUtil.get(splash, "sp_privacy", false));

        // The next launch on the same version skips the dialog: the splash ad (the SDK was started
        // by Enter) shows, then its dismissal opens MainActivity once.
        SplashActivity again = launch();
        // Passes when no new dialog was created or the newer dialog is not showing.
        assertFalse(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        // Idling lets the ad's load callback add its view to the container.
        ShadowLooper.idleMainLooper();
        TextView ad = (TextView) ((android.view.ViewGroup) again.findViewById(R.id.splash_ad_container)).getChildAt(0);
        assertEquals("开屏广告", ad.getText().toString());
        // Nothing is started while the ad shows. idleFor advances the looper clock by 3 s, which
        // runs the delayed dismissal and the start it triggers.
        assertNull(shadowOf(again).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // A second empty result proves MainActivity was started only once.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());

        // That show's reload is cached, so the launch after it shows the cached ad at once.
        SplashActivity third = launch();
        ad = (TextView) ((android.view.ViewGroup) third.findViewById(R.id.splash_ad_container)).getChildAt(0);
        assertEquals("开屏广告", ad.getText().toString());
        assertNull(shadowOf(third).getNextStartedActivity());
    }

    @Test
    public void exitKeepsRefusalAndAsksAgain() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Exit stores version code 1 and a false flag. Because the flag is false, the launch below
        // shows the dialog again.
        assertEquals(1L, SPUtil.get(splash, "sp_version_code", 0L));
        assertFalse((boolean) SPUtil.get(splash, "sp_privacy", true));
        Dialog first = ShadowDialog.getLatestDialog();
        launch();
        // A different dialog instance, now showing, proves the second launch asked again.
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noSplashAdOpensMain() {
        // Presetting version code 1 and consent to true makes the launch skip the dialog.
        SPUtil.put(MyApplication.getContext(), "sp_version_code", 1L);
        SPUtil.put(MyApplication.getContext(), "sp_privacy", true);
        // The SDK is not started, so the splash ad fails to load.
        SplashActivity splash = launch();
        // Idling delivers the ad's load failure, and its handler opens MainActivity and finishes
        // the splash without waiting.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rewardSwitchFromKaiguan() {
        // The switch is fetched on a background thread during launch, so waitFor polls until
        // MyApplication holds the served "0".
        answer("config.example/kaiguan2.json", "{\"kaiguan\":\"0\"}");
        launch();
        waitFor(() -> "0".equals(MyApplication.isOpenRewardAdvertisekaiguan));
        // A MainActivity built afterwards reads the stored switch; with "0", Home's clear-ads
        // button is visible. With no answer served, tabsLoadStartPagesReturnAndBack finds it gone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.getFragmentByIndex(1).isAdded());
        assertEquals(View.VISIBLE, main.getFragmentByIndex(1).getView().findViewById(R.id.tv_clear_advertise).getVisibility());
    }
}
