/*
 * Hosts a web page in a MyWebView together with an ad container above or below it. On creation it
 * inflates the layout, starts an OkHttp request for a small JSON ad description and loads the
 * start page. When that request succeeds, the parsed url and img values go into fields, and
 * initGangGao, run back on the UI thread, fills frameLayout with a clickable image and an SDK
 * banner; addClose adds a close label each time the banner shows. The frameLayout container is
 * also driven by the web view's title listener and by the inner WebChromeClient, which hides it
 * during full-screen video and shows it again unless the clear time stored under
 * CLICK_CLEAR_BANNBER_ADVERTISE_TIME is today. File chooser results come back through
 * onActivityResult and are handed to the web view's stored ValueCallback by selectH5File.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FuLiFragment extends Fragment{

    /**
     * Set in initView and set to null in onDestroy, so getHomeFragmentWebview returns null once
     * the fragment is destroyed.
     */
    MyWebView mWebview;
    ImageView ivPoint;
    ImageView ivMainReturn;
    /**
     * Spacer sized to the status bar height in initView and hidden while a full-screen video is
     * shown.
     */
    private View view1;
    /**
     * Reassigned by both initImage and initGangGao; each builds a fresh object before addView, so
     * the image and the banner never share one params instance.
     */
    private FrameLayout.LayoutParams params;
    private RelativeLayout rl_top;
    private FrameLayout frameLayout;
    /**
     * Holds the full-screen video view supplied by onShowCustomView.
     */
    private FrameLayout mLayout;
    /**
     * Stays null until the ad JSON arrives, so the title listener leaves the container alone until
     * a banner exists.
     */
    private ATBannerView mBannerView;
    private boolean iclickHome = false;
    private TextView tv_home;

    private String TAG = "FuLiFragment";

    /**
     * Written on the OkHttp callback thread in onResponse and read on the UI thread by initImage
     * after the runOnUiThread hop.
     */
    private String adImageUrl;
    private String adUrl;
    /**
     * Both views are created once in initView and reused; initImage and addClose remove them first
     * because adding a view that already has a parent throws IllegalStateException.
     */
    private ImageView imageViewPic;
    private TextView textViewClose;
    private boolean shoucang;
    private TextView tvClearAdvertise;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_fuli,container,false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        SharedPreferences pref_shoucang = getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
        shoucang = pref_shoucang.getBoolean("shoucang",false);
        frameLayout = view.findViewById(R.id.adview_container_shequ);
        mLayout = view.findViewById(R.id.fl_video);
        rl_top = view.findViewById(R.id.rl_top);
        view1 = view.findViewById(R.id.view1);
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        // Makes the spacer exactly as tall as the status bar, so the content below starts under
        // it.
        layoutParams.height = ScreenUtils.getStatusBarHeight(getContext());
        view1.setLayoutParams(layoutParams);
        imageViewPic = new ImageView(getContext());
        textViewClose = new TextView(getContext());
        tvClearAdvertise = view.findViewById(R.id.tv_clear_advertise);
        // Visible only when the switch string equals "0"; TextUtils.equals accepts null, so an
        // unset switch gives GONE.
        tvClearAdvertise.setVisibility(TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan) ? View.VISIBLE:View.GONE);

        // The request is asynchronous, so the ad views are added later on the UI thread, after the
        // web view below is already set up.
        goGuanggao();
        mWebview = view.findViewById(R.id.wb_view);
        WebSettings settingss = mWebview.getSettings();
        String userAgentString = settingss.getUserAgentString();
        // Appends a fixed token to the default user agent, so every request from this web view
        // carries it.
        userAgentString = userAgentString + " Name/TaiLaHotle";
        settingss.setUserAgentString(userAgentString);

        ivPoint = view.findViewById(R.id.iv_caidan);
        ivMainReturn = view.findViewById(R.id.iv_main_return);
        tv_home = view.findViewById(R.id.tv_home);
        // Reloads the start page rather than stepping back through the web view history.
        ivMainReturn.setOnClickListener(v -> {
            if (mWebview != null) mWebview.loadUrl("https://app.example/ziyuan");
        });

        tvClearAdvertise.setOnClickListener(v -> {
            // The cast requires the host activity to be MainActivity; any other host throws
            // ClassCastException.
            if (getActivity() != null){
                ((MainActivity)getActivity()).showAdvertiseFromClear();
            }
        });

        ivPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomhomeDialog();
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient());
        // Runs on each title or progress report, but only acts once a banner exists; the
        // clear-time check hides and empties the container for the rest of the day it was stored.
        mWebview.setWebViewTitleListener((title, newProgress) -> {
            if (frameLayout != null && mBannerView != null){
                String clearBannerAdvertiseTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
                // String.valueOf turns a missing stored value into the text "null", so the isEmpty
                // test on the raw value below is what tells an absent time from a stored one.
                boolean today = CommonUtils.IsToday(String.valueOf(clearBannerAdvertiseTime));
                if (!TextUtils.isEmpty(clearBannerAdvertiseTime) && today){
                    frameLayout.removeAllViews();
                    frameLayout.setVisibility(View.GONE);
                }else {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebview.loadUrl("https://app.example/ziyuan");
        // The match is exact: any other URL, even the start page with a query or trailing slash,
        // shows the return button and hides the clear label.
        mWebview.setWebViewUrlListener(url -> {
            if (TextUtils.equals("https://app.example/ziyuan",url)){
                ivMainReturn.setVisibility(View.GONE);
                if (TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan)) {
                    tvClearAdvertise.setVisibility(View.VISIBLE);
                }
            }else {
                ivMainReturn.setVisibility(View.VISIBLE);
                tvClearAdvertise.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Adds the image first and the banner second, then brings the banner to the front and loads it
     * only after both listeners are set, so no SDK callback is missed.
     */
    private void initGangGao() {
        initImage();

        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId("YOUR_PLACEMENT_ID");

        // The container's own params object is changed in place; the new size is used at the next
        // layout pass, which the addView below requests.
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        // Height is width / 6.4, truncated, plus 20dp; on a 1080px wide screen that is 168px plus
        // the pixel value of 20dp.
        layoutParams.height = (int)((getResources().getDisplayMetrics().widthPixels)/6.4f) + DensityUtils.dip2px(20);

        Map<String, Object> localParams = new HashMap<>();
        // The same size is passed to the banner as local extras so the SDK can size its ad to the
        // container.
        localParams.put("key_width", layoutParams.width);
        localParams.put("key_height", layoutParams.height);
        localParams.put("ad_click_confirm_status",true);
        mBannerView.setLocalExtra(localParams);
        // FILL_PARENT is the same value as MATCH_PARENT.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(14);
        params.rightMargin = DensityUtils.dip2px(14);
        params.topMargin = DensityUtils.dip2px(10);
        params.bottomMargin = DensityUtils.dip2px(10);

        frameLayout.addView(mBannerView, params);
        //3.设置广告请求监听
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo,boolean isRefresh) {
                //广告跳转第三方程序时进行回调。 true: 唤起成功 false: 唤起失败
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString()+"--status:"+isRefresh);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {

                try {
                    // Only this confirm-info type opens a dialog here; other types get no handling
                    // in this method.
                    if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
                        DownloadApkConfirmDialogWebView appDialog = new DownloadApkConfirmDialogWebView(context,((GDTDownloadFirmInfo) networkConfirmInfo).appInfoUrl,((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack);
                        appDialog.show();
                        Log.i(TAG, "nonDownloadConfirm open confirm dialog");
                    }
                } catch (Exception e) {
                    //弹窗出现异常时直接确认下载
                    GDTDownloadFirmInfo gdtFirmInfo = (GDTDownloadFirmInfo) networkConfirmInfo;
                    if (gdtFirmInfo.confirmCallBack != null) {
                        gdtFirmInfo.confirmCallBack.onConfirm();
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
            public void onBannerClicked(ATAdInfo entity) {
                Log.i(TAG, "onBannerClicked:" + entity.toString());
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.i(TAG, "onBannerShow:" + entity.toString());
                // Runs on every show, and addClose removes the label before re-adding it, so at
                // most one close label is present.
                addClose();
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "onBannerClose:" + entity.toString());
                // Only the banner is hidden here; the image and close label stay in the container.
                if (frameLayout != null && mBannerView != null){
                    mBannerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.i(TAG, "onBannerAutoRefreshed:" + entity.toString());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.i(TAG, "onBannerAutoRefreshFail: " + adError.getFullErrorInfo());
            }
        });

        mBannerView.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" +adInfo.toString()+"\nonDownloadStart: totalBytes: " + totalBytes +"\ncurrBytes:"+currBytes +"\nfileName:"+fileName+"\nappName:"+appName);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName,  String appName) {
                Log.i(TAG, "ATAdInfo:" +adInfo.toString()+"\nonDownloadUpdate: totalBytes: " + totalBytes +"\ncurrBytes:"+currBytes +"\nfileName:"+fileName+"\nappName:"+appName);
            }

            @Override
            public void onDownloadPause(ATAdInfo adInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" +adInfo.toString()+"\nonDownloadPause: totalBytes: " + totalBytes +"\ncurrBytes:"+currBytes +"\nfileName:"+fileName+"\nappName:"+appName);
            }

            @Override
            public void onDownloadFinish(ATAdInfo aTAdInfo, long totalBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" +aTAdInfo.toString()+"\nonDownloadFinish: totalBytes: " + totalBytes + "\nfileName:" + fileName+"\nappName:"+appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo aTAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" +aTAdInfo.toString()+"\nonDownloadFail: totalBytes: " + totalBytes +"\ncurrBytes:"+currBytes +"\nfileName:"+fileName+"\nappName:"+appName);
            }

            @Override
            public void onInstalled(ATAdInfo aTAdInfo, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" +aTAdInfo.toString()+"\nonInstalled:" + "\nfileName:" + fileName+"\nappName:"+appName);
            }
        });
        frameLayout.bringChildToFront(mBannerView);
        mBannerView.loadAd();
    }

    /**
     * Places a 50dp by 25dp label near the top right of the container and wires it to empty and
     * hide the whole container.
     */
    private void addClose() {
        //关闭按钮布局
        frameLayout.removeView(textViewClose);
        FrameLayout.LayoutParams paramClose = new FrameLayout.LayoutParams(DensityUtils.dip2px(50),DensityUtils.dip2px(25));
        textViewClose.setText("关闭");
        textViewClose.setBackgroundResource(R.drawable.app_guanggao_close);
        // The left margin is screen width minus 65dp, so the 50dp label ends 15dp from the right
        // edge; at density 3 on a 1080px screen it spans pixels 885 to 1035.
        paramClose.setMargins(getResources().getDisplayMetrics().widthPixels-DensityUtils.dip2px(65),DensityUtils.dip2px(10),DensityUtils.dip2px(14),0);
        textViewClose.setGravity(Gravity.CENTER);
        textViewClose.setTextColor(getResources().getColor(R.color.colorOrange));
        textViewClose.setLayoutParams(paramClose);
        //点击关闭，广告关闭，布局自动隐藏
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All children go, the banner and image included, not just the label.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }
        });
        frameLayout.addView(textViewClose);
    }

    /**
     * Shows the clear label when no clear time is stored or when SPUtil.judgmentDate returns true
     * for the stored value with 24; otherwise hides it.
     */
    private void initClearIsVisible() {
        String clearBannerAdvertiseTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
        boolean judgmentDate = SPUtil.judgmentDate(String.valueOf(clearBannerAdvertiseTime), 24);
        if (TextUtils.isEmpty(clearBannerAdvertiseTime) || judgmentDate){
            tvClearAdvertise.setVisibility(View.VISIBLE);
        }else {
            tvClearAdvertise.setVisibility(View.GONE);
        }
    }

    private void goGuanggao() {
        Request request = new Request.Builder().get().url("https://app.example/banner2.json").build();

        // A new client is built for each call with 10 second connect and write timeouts and a 20
        // second read timeout.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Any status other than 200 skips parsing, and the finally block still closes
                    // the response.
                    if (response.code() == 200) {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when a key is missing, which is caught
                        // below, so no ad views are added.
                        adUrl = jsonObject.getString("url");
                        adImageUrl = jsonObject.getString("img");
                        Activity activity = getActivity();
                        //页面已离开时不再显示广告
                        if (activity == null) {
                            return;
                        }
                        // View changes must happen on the main thread; isAdded is checked again
                        // because the fragment can detach between the activity check and the
                        // runnable.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    initGangGao();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on every path, including the early return when the activity is gone.
                    response.close();
                }
            }
        });
    }

    private void initImage() {

        frameLayout.removeView(imageViewPic);
        int imageHeight = (int) ((getResources().getDisplayMetrics().widthPixels - 20)/5.3333333f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels-20,imageHeight + DensityUtils.dip2px(30));
        imageViewPic.setLayoutParams(layoutParams);//设置图片宽高
        // Glide loads the image asynchronously and binds the request to this fragment's context.
        Glide.with(getContext()).load(adImageUrl).into(imageViewPic);
        imageViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored adUrl is passed under the "url" extra; it holds whatever the last
                // successful response supplied.
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url",adUrl);
                startActivity(intent);
            }
        });

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px(14);
        params.rightMargin = DensityUtils.dip2px(14);
        params.topMargin = DensityUtils.dip2px(10);
        params.bottomMargin = DensityUtils.dip2px(10);
        frameLayout.addView(imageViewPic,params);
    }

    //横竖屏切换时调整窗口的全屏标志
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape swaps the no-limits flag for full screen and portrait swaps it back, matching
        // the orientation requested by the video callbacks below.
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The callback and clients are detached and loading stopped before destroy, and the field
        // is cleared so later callers see null rather than a destroyed view.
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
        //底部自定义dialog
        BottomhomeDialog mDialog = new BottomhomeDialog(getActivity(), mWebview);
        mDialog.show();
    }

    public MyWebView getHomeFragmentWebview(){
        return mWebview;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the file chooser's request code is handled here.
        if (requestCode == MainActivity.FILE_CHOOSER_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Calls through getHomeFragmentWebview, so this requires onDestroy not to have run
                // yet.
                selectH5File(data, getHomeFragmentWebview().getValueCallback());
            }else {
                if (getHomeFragmentWebview().getValueCallback() != null) {
                    // Passing null tells the page the chooser was cancelled; the stored callback
                    // is then dropped so a later chooser starts clean.
                    getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    getHomeFragmentWebview().setValueCallback(null);
                }
            }
        }
    }

    /**
     * Delivers the picked file URIs to valueCallback at most once and always clears the web view's
     * stored callback afterwards, even when reading the intent throws.
     */
    public void selectH5File(Intent data, ValueCallback valueCallback) {
        //选择文件回调
        if (valueCallback == null){
            return;
        }
        try {
            String dataString = data.getDataString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Multiple selections arrive as ClipData; the array is sized to its item count, so
                // a two-file pick gives a two-element array.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    Uri[] results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                    // The clip URIs are sent only when there is no single data string, so the
                    // callback is never invoked twice for one result.
                    if (dataString == null) {
                        valueCallback.onReceiveValue(results);
                    }
                }
            }
            // The single data URI is handed to the callback. A result with no data string
            // delivers the clip data's URIs above.
            if (dataString != null) {
                valueCallback.onReceiveValue(new Uri[]{Uri.parse(dataString)});
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //防止重复获取
        getHomeFragmentWebview().setValueCallback(null);
    }

    /**
     * Empties and hides the container on request from outside the fragment, with the same effect
     * as the close label.
     */
    public void clearBannerAdvertise() {
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * An inner, non-static class so it can reach the fragment's views and mWebview directly.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        /**
         * Non-null exactly while a full-screen view is being shown.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true means this client keeps filePathCallback and must answer it later,
            // which onActivityResult does.
            mWebview.getFile(filePathCallback, getActivity());
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the page has finished loading; any lower value shows the loading
            // indicator.
            if (newProgress >= 100) {
                mWebview.hideLoading();
            } else {
                System.out.println("tester=====onProgressChanged" + newProgress);
                mWebview.showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second request while one is already shown is refused at once by telling its
            // callback the view is hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mCustomView = view;
            // UNSPECIFIED specs make the measured size the view's natural size.
            mCustomView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // INVISIBLE keeps the container's space in the layout, unlike GONE.
            frameLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The video holder is stretched to fill its parent while the web view, top bar and
            // spacer are hidden.
            mLayout.setLayoutParams(layoutParams);

            mLayout.addView(mCustomView);
            mCustomViewCallback = callback;
            mWebview.setVisibility(View.GONE);
            rl_top.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            //全屏播放时切换为横屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //当视频全屏退出时会被回调的方法
        @Override
        public void onHideCustomView() {
            mWebview.setVisibility(View.VISIBLE);

            // The same clear-time test as the title listener decides whether the container returns
            // after full screen.
            String clearBannerAdvertiseTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
            boolean today = CommonUtils.IsToday(String.valueOf(clearBannerAdvertiseTime));
            if (!TextUtils.isEmpty(clearBannerAdvertiseTime) && today){
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }else {
                frameLayout.setVisibility(View.VISIBLE);
            }
            tvClearAdvertise.setVisibility(TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan) ? View.VISIBLE:View.GONE);

            // The web view and ad container are restored first, so they come back even when no
            // custom view was recorded.
            if (mCustomView == null) {
                return;
            }
            int height = mCustomView.getMeasuredHeight();
            mCustomView.setVisibility(View.GONE);
            rl_top.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            mLayout.removeView(mCustomView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mLayout.setLayoutParams(layoutParams);
            // The callback is told only after the video view is removed from its holder, and the
            // field is reset so the next full-screen request is accepted.
            mCustomViewCallback.onCustomViewHidden();
            mCustomView = null;
            //退出全屏的时候，把屏幕重新固定为竖屏
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }

}
