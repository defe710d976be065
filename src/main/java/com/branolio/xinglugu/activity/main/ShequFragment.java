/*
 * Shows a web page that opens on a fixed portal address, with an ad strip in a container above it
 * and a menu, a return button and a clear-ads button over it. initView wires the views and starts
 * goGuanggao, which fetches a small JSON config on a background thread. If that succeeds, it
 * stores the link and image URL and then, on the UI thread, calls initGangGao. initGangGao puts a
 * tappable image and then an SDK banner into frameLayout, and onBannerShow adds a close label on
 * top. Every ad path shares frameLayout, which is emptied and hidden whenever the stored clear
 * time falls on the current day. The inner chrome client handles file picking, the loading
 * indicator and fullscreen video; file-picker results come back through onActivityResult into
 * selectH5File.
 */
package com.branolio.xinglugu.activity.main;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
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

public class ShequFragment extends Fragment {


    MyWebView mWebview;
    private boolean iclickHome = false;
    private FrameLayout mLayout;
    private RelativeLayout rl_top;
    private TextView tv_home;
    private String TAG = "ShequFragment";


    /**
     * Stays null until the config fetch succeeds and initGangGao runs, so code that touches the
     * banner checks it first.
     */
    private ATBannerView mBannerView;
    private FrameLayout frameLayout;
    private FrameLayout.LayoutParams params;
    private TextView textViewClose;
    ImageView ivPoint;
    ImageView ivMainReturn;
    private boolean shoucang;
    /**
     * Written on the HTTP callback thread in onResponse and read on the UI thread by initImage,
     * which runs only after both fields are set.
     */
    private String adUrl;
    private ImageView imageViewPic;
    private String adImageUrl;
    private View view1;
    private TextView tvClearAdvertise;//清除当前页面的自有广告

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_shequ, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {


        // Read from the "data" preferences file, defaulting to false when the key has never been
        // written.
        shoucang = getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("shoucang", false);
        frameLayout = view.findViewById(R.id.adview_container_shequ);

        mLayout = view.findViewById(R.id.fl_video);
        rl_top = view.findViewById(R.id.rl_top);
        //以下是获得虚拟view的用法
        view1 = view.findViewById(R.id.view1);
        // The spacer view gets the status bar's height, so the content below it starts just under
        // the status bar.
        ViewGroup.LayoutParams layoutParams = this.view1.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        this.view1.setLayoutParams(layoutParams);

        // Created once in code and reused; initImage removes it from the container before adding
        // it again, so it never has two parents.
        imageViewPic = new ImageView(getContext());

        tvClearAdvertise = view.findViewById(R.id.tv_clear_advertise);
        // TextUtils.equals is null-safe, so a null flag counts as not "0" and hides the button.
        tvClearAdvertise.setVisibility(TextUtils.equals("0", MyApplication.isOpenRewardAdvertisekaiguan) ? View.VISIBLE : View.GONE);
        // Created once and reused by every addClose call.
        textViewClose = new TextView(getContext());

        // The fetch is asynchronous, so the banner is built later on the UI thread, after the web
        // view below is set up.
        goGuanggao();


        mWebview = view.findViewById(R.id.wb_view);
        String ua = mWebview.getSettings().getUserAgentString();
        // Pages loaded in this view see the default user agent with a space and a fixed name/value
        // token appended.
        mWebview.getSettings().setUserAgentString(ua + " " + "Name" + "/" + "TaiLaHotle");
        ivPoint = view.findViewById(R.id.iv_caidan);

        ivMainReturn = view.findViewById(R.id.iv_main_return);

        tv_home = view.findViewById(R.id.tv_home);
        // The return button does not go back through the history; it always reloads the home
        // address.
        ivMainReturn.setOnClickListener(v -> {
            if (mWebview != null) {
                mWebview.loadUrl("https://portal.example/qaaa");
            }
        });
        tvClearAdvertise.setOnClickListener(v -> {
            // The host is cast to MainActivity; getActivity returns null once the fragment is
            // detached, hence the check.
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.showAdvertiseFromClear();
            }
        });
        ivPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomhomeDialog();
            }
        });
        mWebview.setWebChromeClient(new ShequFragment.WebChromeClient());//用于进度条
        // Each title report is used as a per-page hook to reapply the daily hidden-banner rule to
        // the container.
        mWebview.setWebViewTitleListener(new MyWebView.WebViewTitleListener() {//实现接口，拿到标题
            @Override
            public void onReceiveTitle(String title, int errorCode) {

                // Both checks are needed because the banner exists only after the config fetch has
                // succeeded.
                if (frameLayout != null && mBannerView != null) {
                    String lastTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
                    // String.valueOf turns a missing value into the text "null", and the isEmpty
                    // test rejects only empty or null values. A clear tap stored earlier today
                    // empties and hides the container; a time from an earlier day shows it again.
                    boolean today = CommonUtils.IsToday(String.valueOf(lastTime));
                    if (!TextUtils.isEmpty(lastTime) && today) {
                        frameLayout.removeAllViews();
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
        mWebview.loadUrl("https://portal.example/qaaa");
        // An exact string match decides the page. On the home address the return button hides and
        // the clear button shows only when the flag is "0". Any other address, even the home one
        // with an extra slash, shows return and hides clear.
        mWebview.setWebViewUrlListener(url -> {
            if (TextUtils.equals("https://portal.example/qaaa", url)) {
                ivMainReturn.setVisibility(View.GONE);
                if (TextUtils.equals("0", MyApplication.isOpenRewardAdvertisekaiguan)) {
                    tvClearAdvertise.setVisibility(View.VISIBLE);
                }

            } else {
                ivMainReturn.setVisibility(View.VISIBLE);
                tvClearAdvertise.setVisibility(View.GONE);
            }


        });


    }


    /**
     * Must run on the UI thread after adImageUrl is set. The image goes into the container first
     * and the banner second, and the banner is then brought to the front.
     */
    private void initGangGao() {
        initImage();
        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        //获取自定义广告位的宽高，单位px，用于下面的setLocalExtra传参和正式加载广告。
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        // The container's existing LayoutParams object is changed in place, and the same width and
        // height are passed to the SDK below.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;

        // Height is the width divided by 6.4, plus 20dp. Example: 1080 px wide gives 168 px
        // (168.75 truncated); if 20dp is 60 px, the total is 228 px.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 6.4f) + DensityUtils.dip2px(20);


        // The SDK reads this map through setLocalExtra, so it must be filled before loadAd.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams.width); //Banner 宽
        localMap.put("key_height", layoutParams.height); //Banner 高
        localMap.put("ad_click_confirm_status", true);//广点通二次确认弹窗，true为需要广点通二次确认弹窗

        mBannerView.setLocalExtra(localMap);

        // The shared params field is overwritten here with the same 14dp side margins and 10dp top
        // and bottom margins that initImage uses.
        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置FrameLayout布局
        params.leftMargin = DensityUtils.dip2px(14);
        params.rightMargin = DensityUtils.dip2px(14);
        params.topMargin = DensityUtils.dip2px(10);
        params.bottomMargin = DensityUtils.dip2px(10);
        // Adding the banner after the image puts it above the image in the FrameLayout's drawing
        // order.
        frameLayout.addView(mBannerView, params);
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isReturnSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isReturnSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                //用户选择下载的二次确认弹窗
                //自定义二次确认弹窗
                try {
                    // Only GDTDownloadFirmInfo gets a confirm dialog; for any other confirm info
                    // nothing is shown and no callback is called.
                    if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
                        String appInfoUrl = ((GDTDownloadFirmInfo) networkConfirmInfo).appInfoUrl;
                        DownloadApkConfirmDialogWebView dialog = new DownloadApkConfirmDialogWebView(context, appInfoUrl, ((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack);
                        dialog.show();
                        Log.i(TAG, "nonDownloadConfirm open confirm dialog");

                    }
                } catch (Exception e) {
                    // If building or showing the dialog throws, the download is confirmed straight
                    // through the network's callback when one is present.
                    GDTDownloadFirmInfo gdtDownloadFirmInfo = (GDTDownloadFirmInfo) networkConfirmInfo;
                    if (gdtDownloadFirmInfo.confirmCallBack != null) {
                        gdtDownloadFirmInfo.confirmCallBack.onConfirm();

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
                // The close label is re-added on every show event, including the first one after
                // loading.
                addClose();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClose:" + atAdInfo.toString());
                // Only the banner is hidden here; the image and the container stay in place.
                if (frameLayout != null && mBannerView != null) {
                    mBannerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
                Log.i(TAG, "onBannerAutoRefreshed:" + adInfo.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError errorInfo) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + errorInfo.getFullErrorInfo());
            }
        });

        //设置Banner的下载监听回调
        mBannerView.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonDownloadStart: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonDownloadUpdate: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonDownloadPause: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFinish(ATAdInfo adInfo, long totalBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonDownloadFinish: totalBytes: " + totalBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonDownloadFail: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onInstalled(ATAdInfo adInfo, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + adInfo.toString() + "\nonInstalled:" + "\nfileName:" + fileName + "\nappName:" + appName);
            }
        });


        // This makes sure the banner draws above the image and any label added earlier.
        frameLayout.bringChildToFront(mBannerView);


        // 加载Banner广告
        mBannerView.loadAd();


    }


    /**
     * Removing the label first keeps repeated show events from adding it twice; adding a view that
     * already has a parent throws IllegalStateException.
     */
    private void addClose() {

        // 创建一个FrameLayout.LayoutParams对象，设置按钮的布局参数
        frameLayout.removeView(textViewClose);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                DensityUtils.dip2px(50),
                DensityUtils.dip2px(25));
        textViewClose.setText("关闭");
        textViewClose.setBackgroundResource(R.drawable.app_guanggao_close);
        // Left margin is the screen width minus 65dp, so the 50dp-wide label ends 15dp from the
        // right edge. Example: 1080 px wide at 3 px per dp gives a left edge at 885 px and a right
        // edge at 1035 px.
        params1.setMargins(getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(65), DensityUtils.dip2px(10), DensityUtils.dip2px(14), 0);
        textViewClose.setGravity(Gravity.CENTER);
        textViewClose.setTextColor(getResources().getColor(R.color.colorOrange));
        textViewClose.setLayoutParams(params1);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping removes the image, banner and label together. Nothing is written to
                // preferences here, so the title listener may make the empty container visible
                // again.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);

            }
        });

        frameLayout.addView(textViewClose);


    }


    private void goGuanggao() {
        // 获取自有 banner 广告的配置
        Request request = new Request.Builder()
                .get()

                .url("https://portal.example/banner2.json")
                .build();
        //创建OKHttpClient对象
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);

        // enqueue runs the request off the main thread, and OkHttp calls back on a background
        // thread, which is why view work is posted with runOnUiThread.
        okHttpBuilder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //请求成功就会返回给后台响应的数据

                try {
                    // Only status 200 is parsed; any other status goes straight to the finally
                    // block.
                    if (response.code() == 200) {


                        String json1 = response.body().string();

                        JSONObject json = new JSONObject(json1);
                        // getString throws JSONException when "url" or "img" is missing, and the
                        // catch below then skips all ad setup.
                        adUrl = json.getString("url");
                        adImageUrl = json.getString("img");

                        // getActivity is null after detach. isAdded is checked again inside the
                        // Runnable because the fragment can be removed between posting the
                        // Runnable and running it.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAdded()) {
                                        initGangGao();
                                    }

                                }
                            });
                        }


                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The response is closed on every path, including a parse failure and a
                    // non-200 status.
                    response.close();
                }


            }
        });


    }

    private void initImage() {
        frameLayout.removeView(imageViewPic);
        int imageHeight = (int) ((getResources().getDisplayMetrics().widthPixels - 20) / 5.3333333f);


        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels - 20, imageHeight + DensityUtils.dip2px(30));

        imageViewPic.setLayoutParams(params1);


        // Glide loads the image asynchronously and binds it to the view once it arrives.
        Glide.with(getContext()).load(adImageUrl).into(imageViewPic);



        imageViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the image opens adUrl in CommonWebViewActivity, passed as the "url"
                // extra.
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url", adUrl);
                startActivity(intent);

            }
        });



        params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置FrameLayout布局
        params.leftMargin = DensityUtils.dip2px(14);
        params.rightMargin = DensityUtils.dip2px(14);
        params.topMargin = DensityUtils.dip2px(10);
        params.bottomMargin = DensityUtils.dip2px(10);
        frameLayout.addView(imageViewPic, params);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps the no-limits layout flag for fullscreen, and portrait does the reverse.
        // The orientation requests in the chrome client lead here.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //这里是横屏给全屏标记


                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                break;
        }
    }

    /**
     * As a non-static inner class, it reads and changes the fragment's views directly.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the web view the chooser request is handled; the picked files
            // come back later through onActivityResult and selectH5File.
            mWebview.getFile(filePathCallback, getActivity());
            return true;
        }



        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress at 100 or more hides the web view's loading indicator; any lower value
            // shows it.
            if (newProgress >= 100) {
                mWebview.hideLoading();
            } else {
                System.out.println("debug=====onProgressChanged"+newProgress);
                mWebview.showLoading();
            }
            super.onProgressChanged(view, newProgress);


        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // If a custom view is already on screen, the new one is dismissed at once and the
            // current one stays.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            // UNSPECIFIED specs mean the measured size is the view's own
            // preferred size.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The ad container is hidden while video plays and restored in onHideCustomView.
            frameLayout.setVisibility(View.INVISIBLE);
            // mLayout fills the screen.
            mLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            // The web view, top bar and status-bar spacer are hidden so that only the video
            // container is visible.
            mWebview.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // Forcing landscape leads to onConfigurationChanged, which adds the fullscreen flag.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            // The web view, the ad container and the clear button are restored on every call, even
            // when no custom view is recorded.
            mWebview.setVisibility(View.VISIBLE);
            //中:每次退出视频后都遍历：判断是否存的清除的时间&判断是否是当天
            String lastTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
            // This is the same daily rule as the title listener: a clear time from today keeps the
            // container empty and hidden.
            boolean today = CommonUtils.IsToday(String.valueOf(lastTime));
            if (!TextUtils.isEmpty(lastTime) && today) {
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
            }

            tvClearAdvertise.setVisibility(TextUtils.equals("0", MyApplication.isOpenRewardAdvertisekaiguan) ? View.VISIBLE : View.GONE);
            // The rest undoes onShowCustomView, which only happens when a custom view was actually
            // shown.
            if (mCustomView == null) {
                return;
            }
            int h = mCustomView.getMeasuredHeight();
            mCustomView.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            mLayout.removeView(mCustomView);
            mLayout.setLayoutParams(
                    new RelativeLayout.LayoutParams(h, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The web view is told the custom view is gone, and clearing mCustomView lets the next
            // onShowCustomView go ahead.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            // Returning to portrait leads to onConfigurationChanged, which clears fullscreen.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            super.onHideCustomView();
        }
    }


    @Override
    public void onDestroy() {
        // Callbacks and clients are detached and loading is stopped before destroy. The field is
        // set to null, so getHomeFragmentWebview returns null afterwards.
        if (mWebview != null) {
            mWebview.setValueCallback(null);
            mWebview.stopLoading();
            mWebview.removeAllViews();
            mWebview.setWebViewClient(null);
            mWebview.setWebChromeClient(null);
            unregisterForContextMenu(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();

    }



    private void showBottomhomeDialog() {
        // The dialog gets this fragment's web view so it can act on the page currently shown.
        BottomhomeDialog bottomhomeDialog = new BottomhomeDialog(getActivity(), mWebview);
        bottomhomeDialog.show();


    }
    public MyWebView getHomeFragmentWebview() {
        return mWebview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the file chooser's results are handled; all other codes are ignored.
            case MainActivity.FILE_CHOOSER_RESULT_CODE:

                if (resultCode == Activity.RESULT_OK) {
                    // On success, the intent and the web view's stored callback go to
                    // selectH5File, which delivers the URIs and clears the callback.
                    selectH5File(data, getHomeFragmentWebview().getValueCallback());
                } else {
                    // On cancel, the callback gets null so the page's file request finishes. It is
                    // then cleared so that a later chooser starts fresh.
                    if (getHomeFragmentWebview().getValueCallback() != null) {
                        getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                        getHomeFragmentWebview().setValueCallback(null);
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * A null callback means no file request is pending, so the result is ignored and the stored
     * callback is left as it is.
     */
    public void selectH5File(Intent intent, ValueCallback valueCallback) {

        if (valueCallback == null) {
            return;
        }

        try {
            // For a single pick the URI arrives as the intent's data string; it is null when
            // nothing was set there.
            String uri = intent.getDataString();


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                // Multi-select results arrive as ClipData, with one item per chosen file.
                ClipData clipdata = intent.getClipData();

                if (clipdata != null) {

                    Uri[] uris = new Uri[clipdata.getItemCount()];

                    for (int index = 0; index < clipdata.getItemCount(); index++) {

                        uris[index] = clipdata.getItemAt(index).getUri();

                    }
                    // Clip URIs are delivered only when there is no single data string, so the
                    // callback fires at most once. Example: three files with no data string give
                    // an array of three; one file with a data string gives a one-element array.
                    if (uri == null) {
                        valueCallback.onReceiveValue(uris);
                    }

                }
            }


            // The single data URI is delivered. If it is null, the clip data's URIs above were
            // delivered instead.
            if (uri != null) {

                valueCallback.onReceiveValue(new Uri[]{Uri.parse(uri)

                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored callback is cleared on every path past the null check, including after an
        // exception, so it is never reused.
        getHomeFragmentWebview().setValueCallback( null);

    }
    //清除自有广告的方法

    public void clearBannerAdvertise(){
        // This empties and hides the container without writing a clear time; it can be called from
        // outside the fragment.
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
    }
}
