/*
 * Shows a web page of videos in a custom WebView, with a promotional area above it that is filled
 * asynchronously. initView configures the WebView, sets a cookie, loads the start page and calls
 * goGuanggao. goGuanggao's background OkHttp request stores a link URL and an image URL, then
 * switches to the UI thread to run initGangGao. initGangGao adds the image through initImage and
 * then a banner ad view to the same container. The nested WebChromeClient swaps the WebView for a
 * landscape full-screen view and back, recording the static CustomViewHideTime that the scroll
 * listener reads to restore the scroll position; file-chooser results return through
 * onActivityResult into selectH5File.
 */
package com.branolio.xinglugu.activity.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.tools.ScreenUtils;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.activity.CommonWebViewActivity;
import com.branolio.xinglugu.utils.CommonUtils;
import com.branolio.xinglugu.utils.DensityUtils;
import com.branolio.xinglugu.utils.SPUtil;
import com.branolio.xinglugu.utils.SharedPreferenceProvider;
import com.branolio.xinglugu.utils.gdt.DownloadApkConfirmDialogWebView;
import com.branolio.xinglugu.widget.BottomhomeDialog;
import com.branolio.xinglugu.widget.MyWebView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose view, ad container and WebView are built in initView and released in onDestroy.
 */
public class ShiPinFragment extends Fragment{

    /**
     * Taken from the inflated layout in initView; it stays null until onCreateView has run.
     */
    MyWebView mWebview;//webview
    ImageView ivPoint;
    ImageView ivMainReturn;
    /**
     * Read from the private "data" preferences in initView, defaulting to false when the key is
     * absent.
     */
    private boolean shoucang;
    /**
     * Hosts the full-screen custom view while a video plays full screen; it is resized when that
     * view is shown and hidden.
     */
    private FrameLayout mLayout;
    /**
     * Margin layout params that initImage last used to add the image to the ad container.
     */
    private FrameLayout.LayoutParams params;
    /**
     * Top bar and status-bar spacer, hidden while a custom view is full screen and shown again
     * when it is hidden.
     */
    private RelativeLayout rl_top;
    private View view1;

    /**
     * Ad container shared by the image, the banner view and the close label; several paths empty
     * it and set it to GONE.
     */
    private FrameLayout frameLayout;
    /**
     * Both are written on OkHttp's background thread and read by initImage and its click listener
     * after the switch to the UI thread.
     */
    private String adUrl;
    private String adImageUrl;
    /**
     * Created once in initView and reused; the methods that attach them remove them first, because
     * adding a view that already has a parent throws.
     */
    private ImageView imageViewPic;
    private TextView textViewClose;
    /**
     * Stays null until initGangGao runs, which the title listener checks before touching the
     * container.
     */
    private ATBannerView mBannerView;
    private String TAG = "ShipinFragment";
    private TextView tv_home;
    private boolean iclickHome = false;
    /**
     * Visible only when MyApplication.isOpenRewardAdvertisekaiguan equals "0" and the WebView is
     * on the start URL.
     */
    private TextView tvClearAdvertise;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shipin, container, false);
        // initView needs the inflated view to find its children before the view is returned to the
        // framework.
        initView(view);
        return view;
    }


    /**
     * 初始化view
     */
    private void initView(View view) {
        // The stored value defaults to false when no value has been saved.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        shoucang = sharedPreferences.getBoolean("shoucang", false);
        mLayout = view.findViewById(R.id.fl_video);
        rl_top = view.findViewById(R.id.rl_top);
        view1 = view.findViewById(R.id.view1);
        // Sets the spacer's height to the status bar height so that the content below it starts
        // under the bar.
        ViewGroup.LayoutParams params1 = view1.getLayoutParams();
        params1.height= ScreenUtils.getStatusBarHeight(getContext());
        view1.setLayoutParams(params1);
        frameLayout = view.findViewById(R.id.adview_container1);
        imageViewPic = new ImageView(getContext());
        textViewClose = new TextView(getContext());
        tvClearAdvertise = view.findViewById(R.id.tv_clear_advertise);
        // TextUtils.equals returns false for a null flag, so a missing value hides the label.
        tvClearAdvertise.setVisibility(TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan)?View.VISIBLE:View.GONE);

        // Starts the ad request early; its result arrives later on a background thread, after the
        // WebView below has been set up.
        goGuanggao();

        mWebview = view.findViewById(R.id.wb_view);
        String ua = mWebview.getSettings().getUserAgentString();
        // Appends a marker to the default user agent so that loaded pages can detect this client.
        mWebview.getSettings().setUserAgentString(ua + " Name/TaiLaHotle");
        //声明WebSettings子类
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);//支持插件
        webSettings.setDomStorageEnabled(true);
        // The inner client handles loading progress, the file chooser and full-screen video.
        mWebview.setWebChromeClient(new WebChromeClient());

        tv_home = view.findViewById(R.id.tv_home);
        ivPoint = view.findViewById(R.id.iv_caidan);
        ivMainReturn = view.findViewById(R.id.iv_main_return);
        // The return icon reloads the start page rather than stepping back through history.
        ivMainReturn.setOnClickListener(v -> {
          if (mWebview != null){
              String url = "https://app.example" + "/shipin";
              mWebview.loadUrl(url);
          }
        });
        // Assumes the host activity is MainActivity; a different host would make this cast throw.
        tvClearAdvertise.setOnClickListener(v -> {
            if(getActivity() != null){
                ((MainActivity)getActivity()).showAdvertiseFromClear();
            }

        });
        ivPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives this fragment's WebView.
                showBottomhomeDialog();
            }
        });

        WebSettings settings = mWebview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置WebView是否支持Javascript
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置WebView的访问文件,支持文件流
        settings.setAllowFileAccess(true);
        // 设置是否支持缩放(使能或失效使用内置缩放机制,即下面的setBuiltInZoomControls方法，
        // 当使用内置缩放机制时仍然可以通过ZoomButtonsController设置，是否显示缩放按钮，默认是true即显示)。
        settings.setSupportZoom(true);
        //支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The buffer holds only the literal text that is stored as the cookie string for the start
        // URL further down.
        CookieManager cookieManager = CookieManager.getInstance();
        StringBuffer url = new StringBuffer();
        url.append("android");
        // cookie 添加(domain, key = value);
        mWebview.setWebViewTitleListener(new MyWebView.WebViewTitleListener() {
            @Override
            public void onReceiveTitle(String title, int progress) {
                // Runs on each title report, but only after the banner exists; String.valueOf
                // turns a null stored value into the text "null", so the isEmpty check tests the
                // raw value instead.
                if (frameLayout != null && mBannerView != null){
                    String string = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
                    boolean isToday = CommonUtils.IsToday(String.valueOf(string));
                    // The container is emptied and hidden only when a close time is stored and
                    // CommonUtils.IsToday accepts it; with no stored value it is made visible.
                    if (!TextUtils.isEmpty(string) && isToday){
                        frameLayout.removeAllViews();
                        frameLayout.setVisibility(View.GONE);
                    }else {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        String shiPinUrl = "https://app.example/shipin";//视频
        // The cookie is set before the first loadUrl so that the initial request can carry it.
        cookieManager.setCookie(shiPinUrl, url.toString());
        cookieManager.setAcceptCookie(true);
        mWebview.loadUrl(shiPinUrl);

        mWebview.setWebViewUrlListener(currentUrl -> {
            String homeUrl = "https://app.example/shipin";
            if (TextUtils.equals(homeUrl, currentUrl)) {
                ivMainReturn.setVisibility(View.GONE);
                // On the start page the clear label is shown only when the flag equals "0";
                // otherwise it keeps its current visibility.
                if (TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan)){
                    tvClearAdvertise.setVisibility(View.VISIBLE);
                }
            } else {
                ivMainReturn.setVisibility(View.VISIBLE);
                tvClearAdvertise.setVisibility(View.GONE);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices do not get the
        // scroll restore.
        if (Build.VERSION.SDK_INT >= 23) {
            mWebview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    //在自定义 View（全屏播放）状态下再滑动webview 显示的上下长度会改变，为避免位置改变，延迟让 webview定位到之前位置
                    final MyWebView webView1 = (MyWebView) v;
                    // Example: a hide at time t followed by a scroll at t+200 ms falls inside the
                    // 350 ms window and posts a scroll back to the old offsets at about t+700 ms;
                    // resetting the time to 0 lets only the first scroll in the window trigger
                    // this.
                    if (CustomViewHideTime > 0 && (System.currentTimeMillis() - CustomViewHideTime) < 350) {
                        new Handler().postDelayed(() -> webView1.scrollTo(oldScrollX, oldScrollY), 500);
                        CustomViewHideTime = 0;
                    }
                }
            });
        }
    }


    /**
     *  banner广告
     */
    private void initGangGao() {
        // The image goes into the container first, so it can show before the banner loads; the
        // banner is brought in front of it further down.
        initImage();//先加载
        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // The height is the screen width divided by 6.4 plus 20dp, for example 1080 / 6.4 = 168
        // pixels plus 20dp.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 6.4f) + DensityUtils.dip2px(20);

        // Passes the computed container size to the ad SDK through local extras.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        //广告点击后，底部弹出二次确认框
        localExtra.put("ad_click_confirm_status", true);
        //设置banner图的宽高
        mBannerView.setLocalExtra(localExtra);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Same 14dp side and 10dp vertical margins as the image that initImage adds.
        layoutParams1.leftMargin = DensityUtils.dip2px(14);
        layoutParams1.rightMargin = DensityUtils.dip2px(14);
        layoutParams1.topMargin = DensityUtils.dip2px(10);
        layoutParams1.bottomMargin = DensityUtils.dip2px(10);
        frameLayout.addView(mBannerView, layoutParams1);
        mBannerView.setVisibility(View.VISIBLE);

        // Apart from the download confirmation, the show callback and the close callback, these
        // callbacks only log.
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo atAdInfo, boolean isDeeplinkOrJumpSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + atAdInfo.toString() + "--status:" + isDeeplinkOrJumpSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                //App下载二次确认框
                try {
                    // Only this confirm-info type shows a confirmation dialog; for any other type
                    // nothing is done here.
                    if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
                        final DownloadApkConfirmDialogWebView dialogWebView = new DownloadApkConfirmDialogWebView(
                                context, //传入当前Activity的上下文。
                                ((GDTDownloadFirmInfo) networkConfirmInfo).appInfoUrl, //访问获取APP的元信息
                                ((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack
                        );

                        dialogWebView.show();
                        Log.i(TAG, "nonDownloadConfirm open confirm dialog");
                    }
                } catch (Exception e) {
                    // If building or showing the dialog throws, the download is confirmed directly
                    // so that the SDK still gets an answer.
                    GDTDownloadFirmInfo info = (GDTDownloadFirmInfo) networkConfirmInfo;
                    if (info.confirmCallBack != null) {
                        info.confirmCallBack.onConfirm();
                    }
                }
            }

            @Override
            public void onBannerLoaded() {
               Log.i(TAG, "onBannerLoaded");

            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.i(TAG, "onBannerFailed: " + adError.getFullErrorInfo());

            }

            @Override
            public void onBannerClicked(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClicked:" + atAdInfo.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerShow:" + atAdInfo.toString());
                // Adds the close label each time a banner is shown; addClose removes the old one
                // first, so the label is never attached twice.
                addClose();

            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClose:" + atAdInfo.toString());
                // Only the banner view is hidden; the image and the close label stay in the
                // container.
                if (frameLayout != null && mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerAutoRefreshed:" + atAdInfo.toString());

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });
        // The download callbacks only log progress and results.
        mBannerView.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadStart: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);

            }

            @Override
            public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadUpdate: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);

            }

            @Override
            public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadPause: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);

            }

            @Override
            public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadFinish: totalBytes: " + totalBytes +  "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadFail: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);

            }

            @Override
            public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:"+atAdInfo.toString()+"\n" + "onInstalled:\nfileName:" + fileName + "\nappName:" + appName);
            }
        });
        // Raises the banner over the image added by initImage before the ad starts loading.
        frameLayout.bringChildToFront(mBannerView);
        mBannerView.loadAd();
    }

    /**
     * 检查关闭按钮是否需要显示否
     */
    private void initClearIsVisible() {
        // Hides the label only when a time is stored and SPUtil.judgmentDate with 24 returns
        // false; otherwise it shows it.
        String string = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
        boolean isTwoHours = SPUtil.judgmentDate(String.valueOf(string), 24);
        if (!TextUtils.isEmpty(string) && !isTwoHours) {
            tvClearAdvertise.setVisibility(View.GONE);
        }else {
            tvClearAdvertise.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 广告图 数据请求
     */
    private void goGuanggao() {
        String url = "https://app.example/banner2.json";
        Request request = new Request.Builder().get().url(url).build();
        // Builds a new client for this call, with 10-second connect and write timeouts and a
        // 20-second read timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        Call call2 = okHttpClient.newCall(request);
        call2.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a 200 response is parsed; with any other code the body is ignored and
                    // no ad is built.
                    if (response.code() == 200) {
                        String responseText = response.body().string();
                        JSONObject object = new JSONObject(responseText);
                        // getString throws a JSONException when a key is missing, which is caught
                        // below, so no ad is built.
                        adUrl = object.getString("url");
                        adImageUrl = object.getString("img");
                        // OkHttp delivers onResponse on a background thread, so the views are
                        // built on the UI thread, unless the fragment has left meanwhile.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isAdded guards against the fragment detaching between posting
                                // this runnable and running it.
                                if (isAdded()) {
                                    initGangGao();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, including when parsing throws.
                    response.close();
                }
            }
        });
    }

    /**
     * 加载关闭按钮
     */
    private void addClose() {

        // The same TextView is reused for every shown banner, so it is detached before it is added
        // again.
        frameLayout.removeView(textViewClose);
        FrameLayout.LayoutParams layoutParamschild = new FrameLayout.LayoutParams(DensityUtils.dip2px(50), DensityUtils.dip2px(25));
        textViewClose.setText("关闭");
        // 直接设置背景图片
        textViewClose.setBackgroundResource(R.drawable.app_guanggao_close);

        // The left margin places the 50dp-wide label 65dp in from the right edge, for example at
        // density 3 on a 1080-pixel screen: left 1080 - 195 = 885, ending at 1035.
        layoutParamschild.setMargins(getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(65), DensityUtils.dip2px(10), DensityUtils.dip2px(14), 0);
        textViewClose.setGravity(Gravity.CENTER);
        textViewClose.setTextColor(getResources().getColor(R.color.colorOrange));
        textViewClose.setLayoutParams(layoutParamschild);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the image, the banner and the label together; nothing in this class adds
                // them back except another call to initGangGao.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }
        });
        frameLayout.addView(textViewClose);
    }

    /**
     * 加载图片
     */
    private void initImage() {
        // Detaches the reused image view so it can be added again without throwing.
        frameLayout.removeView(imageViewPic);
        // Example: a 1080-pixel-wide screen gives (1080 - 20) / 5.3333333 ≈ 198 pixels, plus 30dp
        // for the view's height.
        int height = (int) ((getResources().getDisplayMetrics().widthPixels - 20) / 5.3333333f);
        FrameLayout.LayoutParams layoutParamschild = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - 20, height + DensityUtils.dip2px(30));
        imageViewPic.setLayoutParams(layoutParamschild);
        // Runs only after goGuanggao has set adImageUrl, because initGangGao is called from the
        // response handler.
        Glide.with(getContext()).load(adImageUrl).into(imageViewPic);
        imageViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the ad link in a separate web activity, passing adUrl under the "url"
                // extra.
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url", adUrl);
                startActivity(intent);
            }
        });
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(14);
        params.rightMargin = DensityUtils.dip2px(14);
        params.topMargin = DensityUtils.dip2px(10);
        params.bottomMargin = DensityUtils.dip2px(10);
        frameLayout.addView(imageViewPic, params);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The landscape and portrait requests made by the WebChromeClient's full-screen methods
        // lead here; any other orientation leaves the window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:// 横屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:// 竖屏
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Callbacks and clients are detached and loading is stopped before destroy, because the
        // WebView must not be used after destroy; super runs last.
        if (mWebview != null) {
            mWebview.setValueCallback(null);
            mWebview.stopLoading();
            mWebview.removeAllViews();
            mWebview.setWebViewClient(null);
            mWebview.setWebChromeClient(null);
            mWebview.clearCache(true);
            unregisterForContextMenu(mWebview);
            // 再销毁
            mWebview.destroy();
        }
        super.onDestroy();
    }

    /**
     * While mCustomView is non-null a full-screen view is showing; it is cleared again in
     * onHideCustomView.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the callback will be answered later; the
            // chosen files come back through onActivityResult.
            mWebview.getFile(filePathCallback,getActivity());//兼容5.0以上的方法
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress below 100 shows the WebView's loading indicator, and 100 hides it.
            if (newProgress >= 100) {
                mWebview.hideLoading();
            } else {
                System.out.println("devuser=====onProgressChanged"+newProgress);
                mWebview.showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second show request while one view is already full screen is refused at once
            // through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // UNSPECIFIED specs record the view's natural size.
            // onHideCustomView reads these measured sizes back after the view is removed.
            mCustomView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // INVISIBLE keeps the ad container's space in the layout, unlike the GONE used
            // elsewhere.
            frameLayout.setVisibility(View.INVISIBLE);
            // Expands the host layout to fill its parent so that the custom view covers the
            // screen.
            mLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mWebview.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // Switching to landscape also brings onConfigurationChanged into play, which sets the
            // window to full screen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }


        /**
         * 视频播放隐藏后回掉 用于处理广告
         */
        @Override
        public void onHideCustomView() {

            // These steps run before the null check, so even a hide call with no custom view
            // restores the WebView and rechecks the ad container.
            mWebview.setVisibility(View.VISIBLE);
            String string = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
            boolean isToday = CommonUtils.IsToday(String.valueOf(string));
            if (!TextUtils.isEmpty(string) && isToday) {
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }else {
                frameLayout.setVisibility(View.VISIBLE);
            }
            if (mCustomView == null) {
                return;
            }
            // Restores the clear label by the same flag test as initView.
            tvClearAdvertise.setVisibility(TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan)?View.VISIBLE:View.GONE);
            // Reads the height measured in onShowCustomView before the view is removed.
            int height = mCustomView.getMeasuredHeight();
            mCustomView.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);

            mLayout.removeView(mCustomView);
            mLayout.setLayoutParams(new RelativeLayout.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The WebView is told the view is hidden before the field is cleared, so that a later
            // show request is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Records the hide time that the scroll listener compares against its 350 ms window.
            CustomViewHideTime = System.currentTimeMillis();
            super.onHideCustomView();
        }

    }

    //触屏视频 全屏播放 webView 滑动 问题
    public static long CustomViewHideTime = 0;

    /**
     * 返回对话框
     */
    private void showBottomhomeDialog() {
        // Passes the current WebView to the dialog.
        BottomhomeDialog dialogHome = new BottomhomeDialog(getActivity(), mWebview);
        dialogHome.show();
    }


    /**
     * 向外界提供webview方法
     */
    public MyWebView getHomeFragmentWebview() {
        // Returns null if called before onCreateView has run.
        return mWebview;
    }


    /**
     * 接收上传文件，把结果返回给h5上传控件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for MainActivity's file-chooser code are handled here; on cancel the page's
        // pending callback receives null and is cleared.
        if (requestCode == MainActivity.FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                selectH5File(intent, getHomeFragmentWebview().getValueCallback());
            } else {
                if (getHomeFragmentWebview().getValueCallback() != null) {
                    getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    getHomeFragmentWebview().setValueCallback(null);
                }
            }
        }
    }


    /**
     * 选择h5上传的文件，赋值给上传控件的回调
     */
    public void selectH5File(Intent intent, ValueCallback uploadMessage) {
        // With no pending callback the method returns without clearing anything.
        if (uploadMessage == null) {
            return;
        }
        try {
            String dataString = intent.getDataString();
            // Intent.getClipData exists only from API 16, so older devices fall through to the
            // single-URI path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clipData = intent.getClipData();
                // Multiple selections are delivered as an array of the clip's URIs, but only when
                // the intent has no data string.
                if (clipData != null) {  //MultiFile
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        uris[i] = item.getUri();
                    }
                    if (dataString == null) {
                        uploadMessage.onReceiveValue(uris);
                    }
                }
            }
            // A single-file result is delivered as a one-element array. A null dataString means
            // the clip data's URIs above were delivered instead.
            if (dataString != null)
                uploadMessage.onReceiveValue(new Uri[]{Uri.parse(dataString)});
        } catch (Exception e) {
            // An exception is only printed, and the callback is still cleared below.
            e.printStackTrace();
        }
        // Clears the stored callback in every case past the null check, so a stale one is not
        // answered twice.
        getHomeFragmentWebview().setValueCallback(null);
    }

    /**
     * Lets other classes empty and hide the ad container in the same way as the close label does.
     */
    public void clearBannerAdvertise() {
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
    }

}
