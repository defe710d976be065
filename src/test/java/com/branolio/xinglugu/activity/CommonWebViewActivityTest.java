/*
 * Opens CommonWebViewActivity with an intent carrying url and, optionally, isShowShoucang. It
 * checks the web view, the title bar and the buttons the activity wires. Robolectric's WebView
 * loads nothing, so finished-page events are fired by hand through the shadow's client.
 */
package com.branolio.xinglugu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.branolio.xinglugu.AppTest;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.widget.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommonWebViewActivityTest extends AppTest {
    /**
     * setup runs create, start and resume, so the views are bound when this returns.
     */
    private static CommonWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlAndHidesFavouriteWhenAsked() {
        CommonWebViewActivity page = open(new Intent(MyApplication.getContext(), CommonWebViewActivity.class)
                .putExtra("url", "https://config.example/agreement").putExtra("isShowShoucang", false));
        MyWebView web = page.findViewById(R.id.wb_view);
        assertEquals("https://config.example/agreement", shadowOf(web).getLastLoadedUrl());
        // With isShowShoucang false, the favourite button rb_mine is gone.
        assertEquals(View.GONE, page.findViewById(R.id.rb_mine).getVisibility());
    }

    @Test
    public void titleRefreshFavouriteAndBack() {
        CommonWebViewActivity page = open(new Intent(MyApplication.getContext(), CommonWebViewActivity.class)
                .putExtra("url", "https://app.example/ad-page"));
        MyWebView web = page.findViewById(R.id.wb_view);
        // Fires the activity's own client, which writes the page title into the title bar.
        // String.valueOf makes a null title compare as the text null.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertEquals(String.valueOf(web.getTitle()), ((TextView) page.findViewById(R.id.common_content_tv)).getText().toString());
        View favourite = page.findViewById(R.id.rb_mine);
        assertEquals(View.VISIBLE, favourite.getVisibility());
        favourite.performClick();
        assertEquals("https://app.example/ad-page", DBFlowUtils.getAllShouCang().get(0).url);
        assertEquals("加入收藏成功", ShadowToast.getTextOfLatestToast());
        // The condition is already true, so this only idles the main looper, letting the next
        // click be accepted.
        waitFor(() -> true);
        page.findViewById(R.id.rb_shuaxin).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        waitFor(() -> true);
        page.findViewById(R.id.common_back_iv).performClick();
        // The back icon finishes the activity rather than going back in the web view.
        assertTrue(page.isFinishing());
    }
}
