/*
 * Exercises MainActivity end to end against AppTest's server: tabs and their start pages, Home's
 * ad area fed by banner2.json, the reward video and article gift, the update flow from
 * version2.json, storage permission, the page menu, file chooser, full-screen video, download
 * confirmation and the presenter's URL list. Fragment indexes follow the tab ids: 1 rb_shouye, 2
 * rb_mine, 3 rb_shequ, 4 rb_shipin, 5 rb_fuli. Web-view events are fired by hand through the
 * shadows' clients. sleep is used where a test must show that a request or dialog does not happen,
 * giving it time to appear first.
 */
package com.branolio.xinglugu.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.anythink.banner.api.ATBannerView;
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.branolio.xinglugu.AppTest;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.activity.CommonWebViewActivity;
import com.branolio.xinglugu.bean.UrlBean;
import com.branolio.xinglugu.utils.CommonUtils;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.utils.SPUtil;
import com.branolio.xinglugu.utils.SharedPreferenceProvider;
import com.branolio.xinglugu.utils.gdt.DownloadApkConfirmDialogWebView;
import com.branolio.xinglugu.widget.IOSDialog;
import com.branolio.xinglugu.widget.MyWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * A banner reply with both url and img. badBannerResponseLeavesAreaEmpty sends the same reply
     * without img.
     */
    static final String BANNER = "{\"url\":\"https://app.example/ad-page\",\"img\":\"https://app.example/ad.png\"}";

    static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragment 1 is attached after setup returns, so callers can query its views only after
        // this wait.
        waitFor(() -> main.getFragmentByIndex(1).isAdded());
        return main;
    }

    static <T extends View> T view(MainActivity main, int tab, int id) {
        // getView is null until the fragment is created, so a tab not yet shown must be waited for
        // before this is called.
        return main.getFragmentByIndex(tab).getView().findViewById(id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void pageFinished(MyWebView web) {
        // Fires MyWebView's own client, so history is written and the fragment's listeners run as
        // for a real page finish.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The sleep lets server threads finish and post; the waitFor then runs once whatever they
        // posted.
        waitFor(() -> true);
    }

    @Test
    public void tabsLoadStartPagesReturnAndBack() {
        MainActivity main = startMain();
        // Pairs of button id and fragment index. Home comes last, so the loop ends back on it.
        int[][] tabs = {{R.id.rb_shequ, 3}, {R.id.rb_shipin, 4}, {R.id.rb_fuli, 5}, {R.id.rb_shouye, 1}};
        String[] starts = {"https://portal.example/qaaa", "https://app.example/shipin", "https://app.example/ziyuan", "https://home.example/?app="};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i][0]).performClick();
            int tab = tabs[i][1];
            waitFor(() -> main.getFragmentByIndex(tab).isVisible());
            MyWebView web = view(main, tab, R.id.wb_view);
            assertEquals(starts[i], shadowOf(web).getLastLoadedUrl());
        }
        main.findViewById(R.id.rb_mine).performClick();
        // After rb_mine, fragment 2 shows and Home is hidden, yet Home's views stay reachable for
        // the checks below.
        waitFor(() -> main.getFragmentByIndex(2).isVisible() && !main.getFragmentByIndex(1).isVisible());

        MyWebView web = view(main, 1, R.id.wb_view);
        View back = view(main, 1, R.id.iv_main_return);
        // Finishing any page other than Home's start URL shows the return button. Tapping it
        // reloads the start URL, and finishing that page hides the button again.
        web.loadUrl("https://home.example/news");
        pageFinished(web);
        assertEquals(View.VISIBLE, back.getVisibility());
        // No kaiguan answer is served here, so the clear-ads button stays gone.
        assertEquals(View.GONE, view(main, 1, R.id.tv_clear_advertise).getVisibility());
        back.performClick();
        assertEquals("https://home.example/?app=", shadowOf(web).getLastLoadedUrl());
        pageFinished(web);
        assertEquals(View.GONE, back.getVisibility());
        // With history available, the back key calls goBack exactly once, and onKeyDown is
        // expected to return false.
        shadowOf(web).setCanGoBack(true);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void bannerAreaFromBanner2Json() {
        MainActivity main = startMainWithBanner();
        // The close button is child 2 because the banner view sits between the image and it.
        adAreaImageAndClose(main, view(main, 1, R.id.adview_container), 2);
    }

    /**
     * A tab's ad area: its image (child 0) opens BANNER's link in CommonWebViewActivity, and the
     * close button at closeIndex empties and hides the area.
     */
    static void adAreaImageAndClose(MainActivity main, FrameLayout area, int closeIndex) {
        // performClick runs the click listener directly, without touch dispatch.
        area.getChildAt(0).performClick();
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/ad-page", page.getStringExtra("url"));
        TextView close = (TextView) area.getChildAt(closeIndex);
        assertEquals("关闭", close.getText().toString());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // Closing removes every child, the banner included, and then hides the area.
        assertEquals(0, area.getChildCount());
        assertEquals(View.GONE, area.getVisibility());
    }

    /**
     * The SDK started and banner2.json served: Home's ad area holds the image, the shown banner
     * and the close button that its onBannerShow adds.
     */
    private static MainActivity startMainWithBanner() {
        MyApplication.initAdvertiseConfig();
        answer("home.example/banner2.json", BANNER);
        MainActivity main = startMain();
        FrameLayout area = view(main, 1, R.id.adview_container);
        // The three children are image, banner and close. One child inside the ATBannerView means
        // its ad has been shown, which is when the close button is added.
        waitFor(() -> area.getChildCount() == 3 && ((ATBannerView) area.getChildAt(1)).getChildCount() == 1);
        return main;
    }

    @Test
    public void badBannerResponseLeavesAreaEmpty() {
        // The reply has no img, so nothing is added to the area.
        answer("home.example/banner2.json", "{\"url\":\"https://app.example/ad-page\"}");
        MainActivity main = startMain();
        // Waits until the request is seen, then allows 300 ms for any late handling before
        // checking.
        waitFor(() -> REQUESTS.contains("home.example/banner2.json"));
        sleep(300);
        assertEquals(0, ((FrameLayout) view(main, 1, R.id.adview_container)).getChildCount());
    }

    @Test
    public void bannerAnsweredAfterLeavingIsDropped() throws Exception {
        // Header delays of 1.5 s and 2 s order the replies. Home's reply arrives before the screen
        // is destroyed, ShiPin's after.
        ANSWERS.put("home.example/banner2.json", new MockResponse().setBody(BANNER).setHeadersDelay(1500, TimeUnit.MILLISECONDS));
        ANSWERS.put("app.example/banner2.json", new MockResponse().setBody(BANNER).setHeadersDelay(2000, TimeUnit.MILLISECONDS));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions on other threads, such as OkHttp's callback threads, are collected
        // rather than lost. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Showing rb_shipin starts that tab's banner2.json request too.
            controller.get().findViewById(R.id.rb_shipin).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Home's answer queues its UI task; the screen then closes before that task runs and
            // before ShiPin's answer comes.
            for (long end = System.currentTimeMillis() + 10000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
                // Sleeps while the main looper is idle; the first posted task, Home's reply, ends
                // the wait.
                Thread.sleep(20);
            }
            // Android's own calls, so that no queued task runs in between.
            Instrumentation instrumentation = new Instrumentation();
            instrumentation.callActivityOnPause(controller.get());
            instrumentation.callActivityOnStop(controller.get());
            instrumentation.callActivityOnDestroy(controller.get());
            // While a call runs, OkHttp names its thread after the URL (its path left out).
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end
                    && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().startsWith("OkHttp https://app.example/")); ) {
                // The wait ends once no thread for that host remains, so ShiPin's late reply has
                // been handled before the looper runs again.
                Thread.sleep(20);
            }
            // Runs the queued tasks against the destroyed screen. A crash on the main thread
            // throws here; crashes on other threads land in the list.
            shadowOf(Looper.getMainLooper()).idle();
            // An empty list prints as [], so a failure message shows any collected crash.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void rewardVideoClearsBannersForToday() {
        MainActivity main = startMainWithBanner();
        FrameLayout area = view(main, 1, R.id.adview_container);
        // Tapping the clear-ads button empties and hides the area, shows a thanks dialog and
        // stores the click time.
        view(main, 1, R.id.tv_clear_advertise).performClick();
        assertEquals(View.GONE, area.getVisibility());
        assertEquals(0, area.getChildCount());
        TextView thanks = latestDialog().findViewById(R.id.tv_ios_message);
        assertEquals("所有顶部广告已去除，今日有效，感谢支持!", thanks.getText().toString());
        // The stored time must count as today for the clearing to hold.
        assertTrue(CommonUtils.IsToday(SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME")));
        // A page finishing later on the same day does not bring the banners back.
        pageFinished(view(main, 1, R.id.wb_view));
        assertEquals(View.GONE, area.getVisibility());
    }

    /**
     * The SDK started and fuli2.json served: once the list is kept, a tap on the reward-article
     * button plays the reward video, after which the gift dialog shows.
     */
    private static MainActivity openRewardArticleGift(String fuli2) {
        MyApplication.initAdvertiseConfig();
        answer("app.example/fuli2.json", fuli2);
        MainActivity main = startMain();
        // fuli2.json is fetched after start-up, and the gift reads the kept list, so the button is
        // tapped only once the list is set.
        waitFor(() -> MyApplication.getArticleRewardBeanList() != null);
        main.findViewById(R.id.btn_reward_article_advertise).performClick();
        return main;
    }

    @Test
    public void rewardArticleGiftShowsAndCopiesCurrentNote() {
        // Two entries; the gift shows the first entry's note.
        MainActivity main = openRewardArticleGift("[{\"url\":\"https://app.example/a1\",\"note\":\"口令 A1\"},{\"url\":\"u2\",\"note\":\"口令 B2\"}]");
        Dialog gift = latestDialog();
        assertEquals("口令 A1", ((TextView) gift.findViewById(R.id.tv_ios_message)).getText().toString());
        // Copy puts the shown note on the clipboard and toasts.
        gift.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("口令 A1", clipboard.getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardArticleGiftWithEmptyListShowsNothing() {
        openRewardArticleGift("[]");
        // An empty list leaves the gift's message empty instead of failing.
        assertEquals("", ((TextView) latestDialog().findViewById(R.id.tv_ios_message)).getText().toString());
    }

    private static IOSDialog waitForUpdateDialog() {
        // The update dialog appears only after version2.json arrives, so polling for its type
        // waits for that response.
        waitFor(() -> latestDialog() instanceof IOSDialog);
        IOSDialog dialog = (IOSDialog) latestDialog();
        assertEquals("检测到新的版本", ((TextView) dialog.findViewById(R.id.tv_ios_title)).getText().toString());
        return dialog;
    }

    private static void serveUpdate(String version) {
        // The version is placed in the JSON as a string. "2" prompts an update, while "1" does
        // not, as sameVersionShowsNoUpdate checks.
        answer("app.example/version2.json", "{\"version\":\"" + version + "\",\"url\":\"https://app.example/app.apk\",\"note\":\"修复问题\"}");
    }

    @Test
    public void updateDownloadsWithProgressAndRejectsForeignSigner() {
        serveUpdate("2");
        // A body of 200,000 zero bytes downloads completely yet is refused after the download, so
        // no file is left.
        ANSWERS.put("app.example/app.apk", new MockResponse().setBody(new Buffer().write(new byte[200000])));
        // Granting storage first lets the download start, instead of the refusal that
        // updateRefusedPermissionSaysSo expects.
        shadowOf((android.app.Application) MyApplication.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain();
        waitForUpdateDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "下载更新包失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(REQUESTS.contains("app.example/app.apk"));
        ProgressDialog progress = null;
        // Keeps the last ProgressDialog among all shown dialogs, which is the download's.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress = dialog instanceof ProgressDialog ? (ProgressDialog) dialog : progress;
        }
        // Progress reached 100, so the failure came after the whole body arrived; the progress
        // dialog is closed by then.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        // Nothing is kept under this name in the public Downloads folder.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "layaHotel.apk");
        assertFalse(apk.exists());
    }

    @Test
    public void updateFailedDownloadSaysSo() {
        // No apk reply is served, so the server's 404 makes the download fail.
        serveUpdate("2");
        shadowOf((android.app.Application) MyApplication.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        waitForUpdateDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "下载更新包失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void updateRefusedPermissionSaysSo() {
        serveUpdate("2");
        startMain();
        waitForUpdateDialog().findViewById(R.id.ok).performClick();
        // The start's own storage request is still open, so Android refuses this one at once.
        waitFor(() -> "获取手机存储权限被拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // The package was never requested.
        assertFalse(REQUESTS.contains("app.example/app.apk"));
    }

    @Test
    public void updateCancelHoldsPromptFor24Hours() {
        serveUpdate("2");
        MainActivity main = startMain();
        waitForUpdateDialog().findViewById(R.id.cancel).performClick();
        // Cancel stores a time under sp_versionTime_code, and judgmentDate with 24 returns false
        // for it.
        assertFalse(SPUtil.judgmentDate((String) SPUtil.get(main, "sp_versionTime_code", ""), 24));
        REQUESTS.clear();
        // A second start within the hold still fetches fuli2.json, which serves as the sign that
        // its start-up requests have run, but it must not fetch version2.json.
        startMain();
        waitFor(() -> REQUESTS.contains("app.example/fuli2.json"));
        sleep(300);
        assertFalse(REQUESTS.contains("app.example/version2.json"));
    }

    @Test
    public void sameVersionShowsNoUpdate() {
        serveUpdate("1");
        startMain();
        // The version check is made, and 300 ms later there is still no update dialog.
        waitFor(() -> REQUESTS.contains("app.example/version2.json"));
        sleep(300);
        assertFalse(latestDialog() instanceof IOSDialog);
    }

    @Test
    public void storagePermissionAtStart() {
        MainActivity main = startMain();
        // Start-up asks for storage first.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // A denial with request code 0 produces the refusal toast.
        main.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("已拒绝一个或以上权限，并不再询问", ShadowToast.getTextOfLatestToast());

        ShadowLog.clear();
        shadowOf((android.app.Application) MyApplication.getContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        // With storage already granted, start-up's first myTag log is getMulti.
        assertEquals("getMulti", ShadowLog.getLogsForTag("myTag").get(0).msg);
    }

    @Test
    public void pageMenuRefreshesAndAddsFavourite() {
        MainActivity main = startMain();
        MyWebView web = view(main, 1, R.id.wb_view);
        // Each tap on iv_caidan opens a new page menu, so latestDialog is fetched again for the
        // second menu.
        view(main, 1, R.id.iv_caidan).performClick();
        latestDialog().findViewById(R.id.tv_refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        view(main, 1, R.id.iv_caidan).performClick();
        latestDialog().findViewById(R.id.tv_add_shoucang).performClick();
        // The favourite stores Home's start URL, the page loaded at that moment.
        assertEquals("https://home.example/?app=", DBFlowUtils.getAllShouCang().get(0).url);
        assertEquals("加入收藏成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileChooserResultAndCancelReachThePage() {
        MainActivity main = startMain();
        MyWebView web = view(main, 1, R.id.wb_view);
        List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = received::add;
        // Home's chrome client returns true, keeps the callback and starts a chooser with
        // FILE_CHOOSER_RESULT_CODE.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        assertEquals(MainActivity.FILE_CHOOSER_RESULT_CODE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Uri picked = Uri.parse("content://media/picked.jpg");
        // A single pick arrives as the intent's data and reaches the page as a one-element array,
        // after which the stored callback is cleared.
        main.onActivityResult(MainActivity.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, received.get(0)[0]);
        assertNull(web.getValueCallback());

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        main.onActivityResult(MainActivity.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_CANCELED, null);
        // A cancel passes null to the page, and the stored callback is cleared as well.
        assertNull(received.get(1));
        assertNull(web.getValueCallback());

        // From another tab, a multiple choice (clip data alone) reaches that tab's page, and its
        // callback is cleared so that a later result does not reach it again.
        main.findViewById(R.id.rb_shequ).performClick();
        waitFor(() -> main.getFragmentByIndex(3).isVisible());
        MyWebView shequ = view(main, 3, R.id.wb_view);
        shadowOf(shequ).getWebChromeClient().onShowFileChooser(shequ, callback, null);
        Intent two = new Intent();
        two.setClipData(new ClipData("files", new String[]{"*/*"}, new ClipData.Item(picked)));
        two.getClipData().addItem(new ClipData.Item(Uri.parse("content://media/second.jpg")));
        main.onActivityResult(MainActivity.FILE_CHOOSER_RESULT_CODE, Activity.RESULT_OK, two);
        // Both clip items arrive together in one array.
        assertEquals(2, received.get(2).length);
        assertNull(shequ.getValueCallback());
    }

    @Test
    public void fullScreenVideoShowsAndRestores() {
        MainActivity main = startMain();
        MyWebView web = view(main, 1, R.id.wb_view);
        FrameLayout video = view(main, 1, R.id.fl_video);
        View player = new View(main);
        boolean[] hidden = {false};
        // The player goes into fl_video, which fills the height, while the web view is hidden and
        // the activity turns to landscape.
        shadowOf(web).getWebChromeClient().onShowCustomView(player, () -> hidden[0] = true);
        assertSame(player, video.getChildAt(0));
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        // Hiding calls the player's callback, empties the layer, and shows the web view and ad
        // area again in portrait.
        shadowOf(web).getWebChromeClient().onHideCustomView();
        assertTrue(hidden[0]);
        assertEquals(0, video.getChildCount());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.VISIBLE, view(main, 1, R.id.adview_container).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());

        // The other web tabs' video layers fill the screen too.
        int[][] tabs = {{R.id.rb_shequ, 3}, {R.id.rb_shipin, 4}, {R.id.rb_fuli, 5}};
        // Each tab's layer is checked only for full height after showing a player.
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            waitFor(() -> main.getFragmentByIndex(tab[1]).isVisible());
            MyWebView tabWeb = view(main, tab[1], R.id.wb_view);
            shadowOf(tabWeb).getWebChromeClient().onShowCustomView(new View(main), () -> { });
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view(main, tab[1], R.id.fl_video).getLayoutParams().height);
        }
    }

    @Test
    public void bannerDownloadConfirmReachesTheAd() {
        FrameLayout area = view(startMainWithBanner(), 1, R.id.adview_container);
        ShadowLog.clear();
        ((ATBannerView) area.getChildAt(1)).getChildAt(0).performClick();
        // Tapping the ad view inside the banner opens the download confirmation.
        Dialog confirm = latestDialog();
        assertTrue(confirm instanceof DownloadApkConfirmDialogWebView);
        // The app-info URL the ad passes in this run is about:blank.
        assertEquals("about:blank", shadowOf((android.webkit.WebView) confirm.findViewById(R.id.wb_view)).getLastLoadedUrl());
        confirm.findViewById(R.id.ok).performClick();
        assertFalse(confirm.isShowing());
        // Confirm closes the dialog, and the ad's download start is logged under HomeFragment.
        assertTrue(ShadowLog.getLogsForTag("HomeFragment").stream().anyMatch(log -> log.msg.contains("onDownloadStart")));
    }

    @Test
    public void downloadConfirmCancelReachesTheCallback() {
        List<String> answers = new ArrayList<>();
        // The dialog is built directly with a recording callback, so the cancel path is checked
        // without an ad.
        DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(startMain(), "https://app.example/info",
                new GDTDownloadFirmInfo.ConfirmCallBack() {
                    @Override
                    public void onConfirm() {
                        answers.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        answers.add("cancel");
                    }
                });
        dialog.show();
        dialog.findViewById(R.id.cancel).performClick();
        // Exactly one answer, cancel; onConfirm never ran.
        assertEquals("[cancel]", answers.toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * Overrides the view callback so the presenter's result is captured for the test.
     */
    public static class RecordingMain extends MainActivity {
        List<UrlBean> urls;

        @Override
        public void getAllUrlSuccess(List<UrlBean> list) {
            urls = list;
        }
    }

    @Test
    public void urlListThroughPresenter() throws Exception {
        RecordingMain main = Robolectric.buildActivity(RecordingMain.class).setup().get();
        // setup has wired the activity's model as a MainM.
        assertTrue(main.mModel instanceof MainM);
        // The reply has Code 200 and a Detail list with two entries.
        answer("api.example/wp-json/jwt-auth/v1/token", "{\"Code\":200,\"Detail\":[{\"name\":\"a\",\"url\":\"u1\"},{\"name\":\"b\",\"url\":\"u2\"}]}");
        main.mPresenter.getAllUrlResponse();
        waitFor(() -> main.urls != null);
        assertEquals(2, main.urls.size());
        // The request body is JSON, and its username field is checked.
        assertEquals("user@example.com", new JSONObject(BODIES.get("api.example/wp-json/jwt-auth/v1/token")).getString("username"));

        // A reply with Code 401 makes its msg text appear as a toast.
        answer("api.example/wp-json/jwt-auth/v1/token", "{\"Code\":401,\"msg\":\"令牌无效\"}");
        main.mPresenter.getAllUrlResponse();
        waitFor(() -> "令牌无效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
