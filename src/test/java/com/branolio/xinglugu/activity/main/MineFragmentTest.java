/*
 * Robolectric tests of the mine tab (fragment index 2 of MainActivity): its ad area, the
 * favourites and history lists with the clear dialog, the rows that open pages, the feedback copy
 * and the login round trip. Each test opens the tab through openMine, clicks views found with
 * view(main, 2, id) and reads the started intents from the activity shadow. answer and waitFor
 * come from AppTest, and answer is called before the screen that uses its path is opened.
 */
package com.branolio.xinglugu.activity.main;

import static com.branolio.xinglugu.activity.main.MainActivityTest.BANNER;
import static com.branolio.xinglugu.activity.main.MainActivityTest.adAreaImageAndClose;
import static com.branolio.xinglugu.activity.main.MainActivityTest.latestDialog;
import static com.branolio.xinglugu.activity.main.MainActivityTest.startMain;
import static com.branolio.xinglugu.activity.main.MainActivityTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branolio.xinglugu.AppTest;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.activity.LoginActivity;
import com.branolio.xinglugu.activity.ShouCangActivity;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.widget.MyWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MineFragmentTest extends AppTest {
    /**
     * Clicks the mine radio button, then waits until fragment 2 is visible, so later view(main, 2,
     * ...) lookups reach a shown fragment.
     */
    private static MainActivity openMine() {
        MainActivity main = startMain();
        main.findViewById(R.id.rb_mine).performClick();
        waitFor(() -> main.getFragmentByIndex(2).isVisible());
        return main;
    }

    private static Intent click(MainActivity main, int id) {
        view(main, 2, id).performClick();
        // Robolectric queues started intents and this takes the next one off the queue, so each
        // click is read once; it is null when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mineAdAreaImageAndClose() {
        // Registered before openMine so the body is in place when the tab opens and its ad area
        // loads.
        answer("app.example/banner2.json", BANNER);
        MainActivity main = openMine();
        FrameLayout area = view(main, 2, R.id.adview_container);
        // image, close button and the (unloaded) banner
        waitFor(() -> area.getChildCount() == 3);
        adAreaImageAndClose(main, area, 1);
    }

    private static ListView list(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException unless the started screen is a ShouCangActivity, so
        // both the favourites row and the history row must start one.
        Class<? extends ShouCangActivity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(ShouCangActivity.class);
        // The screen is built from the very intent the row sent, so its extras reach it.
        return Robolectric.buildActivity(screen, intent).setup().get().findViewById(R.id.lv_pages);
    }

    @Test
    public void favouritesAndHistoryListOpenAndClear() throws Exception {
        // The later favourite, with an empty title, is expected at position 0 shown by its URL,
        // and the titled one at position 1.
        DBFlowUtils.insertShouCang("https://app.example/old", "旧收藏");
        DBFlowUtils.insertShouCang("https://app.example/fav", "");
        MainActivity main = openMine();
        MyWebView web = view(main, 1, R.id.wb_view);
        // Finishing a page load in the web view of fragment 1 gives the single read-history entry
        // that the history list shows below.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://home.example/read");

        ListView favourites = list(click(main, R.id.tv_mine_shoucang));
        assertEquals("https://app.example/fav", favourites.getAdapter().getItem(0));
        assertEquals("旧收藏", favourites.getAdapter().getItem(1));
        favourites.performItemClick(null, 1, 1);
        // The list's context is the built ShouCangActivity, so the page it starts is read from
        // that screen's shadow, not from main's.
        ShadowActivity shadow = shadowOf((android.app.Activity) favourites.getContext());
        assertEquals("https://app.example/old", shadow.getNextStartedActivity().getStringExtra("url"));

        ListView history = list(click(main, R.id.tv_history));
        assertEquals(1, history.getCount());
        history.performItemClick(null, 0, 0);
        assertEquals("https://home.example/read",
                shadowOf((android.app.Activity) history.getContext()).getNextStartedActivity().getStringExtra("url"));

        // With only the history box ticked, clearing empties the read history and keeps both
        // favourites.
        view(main, 2, R.id.tv_clear_cache).performClick();
        Dialog clear = latestDialog();
        ((CheckBox) clear.findViewById(R.id.cb_clear_history)).setChecked(true);
        clear.findViewById(R.id.ok).performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(DBFlowUtils.getAllReadHistory().isEmpty());
        assertEquals(2, DBFlowUtils.getAllShouCang().size());
    }

    @Test
    public void mineRowsVersionAndFeedback() {
        MainActivity main = openMine();
        assertEquals("1.0", ((TextView) view(main, 2, R.id.tv_version_name)).getText().toString());
        // rows[i] pairs with pages[i]: each click must start a page whose url extra is the
        // app.example host plus that path, so the arrays need the same length and order.
        int[] rows = {R.id.tv_mine_center, R.id.tv_zhuxiao, R.id.tv_banquan, R.id.tv_yinsi, R.id.tv_yonghu, R.id.tv_login_out};
        String[] pages = {"qaaag.php", "zhuxiao", "banquan", "privacy-agreement", "agreement", "wp-login.php?action=logout&_wpnonce=283089d213"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals("https://app.example/" + pages[i], click(main, rows[i]).getStringExtra("url"));
        }
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        view(main, 2, R.id.tv_problem_feedback).performClick();
        latestDialog().findViewById(R.id.tv_cope_qq).performClick();
        assertEquals("12345678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ已复制", ShadowToast.getTextOfLatestToast());
        // The dialog is opened again and latestDialog picks the newer one; the email copy replaces
        // the QQ number in the clip.
        view(main, 2, R.id.tv_problem_feedback).performClick();
        latestDialog().findViewById(R.id.tv_cope_email).performClick();
        assertEquals("12345678@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static LoginActivity login(Intent intent, String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click either refuses at once with a toast or sends a request, so callers wait for a
        // finish or a toast as the case needs.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginShowsNameOnMine() {
        // A Code of 200 is the success case, after which the login screen finishes with result
        // code 301.
        answer("api.example/wp-json/jwt-auth/v1/token", "{\"Code\":200}");
        MainActivity main = openMine();
        view(main, 2, R.id.ll_go_login).performClick();
        // Login is started for a result, and this request keeps the intent that receiveResult
        // matches later.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = login(request.intent, "xiaoming", "secret");
        waitFor(login::isFinishing);
        assertEquals(301, shadowOf(login).getResultCode());
        // Hands the login result back to main, which makes the tab show the account name.
        shadowOf(main).receiveResult(request.intent, 301, shadowOf(login).getResultIntent());
        assertEquals("xiaoming", ((TextView) view(main, 2, R.id.tv_login)).getText().toString());
    }

    @Test
    public void loginRefusedShowsServerMsg() {
        // A Code of 403 makes the screen toast the msg field and stay open.
        answer("api.example/wp-json/jwt-auth/v1/token", "{\"Code\":403,\"msg\":\"密码错误\"}");
        MainActivity main = openMine();
        view(main, 2, R.id.ll_go_login).performClick();
        LoginActivity login = login(shadowOf(main).getNextStartedActivityForResult().intent, "xiaoming", "wrong");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyField() {
        // An empty password is refused before any request: nothing is registered with answer and
        // the toast is read without waiting.
        LoginActivity login = login(new Intent(), "xiaoming", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
