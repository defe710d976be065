/*
 * Shows a full-page web view that opens on a fixed home URL, with a banner area above it that is
 * filled only after a remote JSON config has been fetched. onCreateView creates the picture view
 * and close label once, then initView sizes the status-bar spacer, wires the toolbar and starts
 * goGuanggao. A successful fetch posts initGangGao to the UI thread, which stacks the config
 * picture and an SDK banner in the shared frameLayout, and addClose adds a close label once the
 * banner shows. The inner WebChromeClient moves fullscreen video into mLayout and switches
 * orientation, and onConfigurationChanged swaps the window flags to match. A clear-banner
 * timestamp stored in preferences decides, on each title change and on leaving fullscreen, whether
 * the banner area stays removed.
 */
package com.branolio.xinglugu.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.china.api.ATAppDownloadListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.gdt.GDTDownloadFirmInfo;
import com.bumptech.glide.Glide;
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

public class HomeFragment extends Fragment {
    private FrameLayout mLayout;
    private RelativeLayout rl_top;
    private View view1;
    /**
     * Stays null until initGangGao runs, so the title listener does nothing to the banner area
     * until the config request has succeeded.
     */
    private ATBannerView mBannerView;
    /**
     * Reassigned by both initImage and initGangGao; each builds a fresh instance before its
     * addView, so the picture and the banner each keep their own 14dp side and 10dp vertical
     * margins.
     */
    private FrameLayout.LayoutParams params;
    private ImageView imageViewPic;
    private String adUrl, adImageUrl;
    private TextView textViewClose;
    private boolean shoucang;
    /**
     * Holds the banner area. initImage, initGangGao and addClose all add into it, and every close
     * path uses removeAllViews, which drops the picture, the banner and the label together.
     */
    private FrameLayout frameLayout;
    ImageView ivMainReturn,ivPoint;
    MyWebView mWebview;
    private TextView tvClearAdvertise,tv_home;
    private boolean iclickHome=false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The picture and the label are created once per view creation and reused. initImage and
        // addClose remove them before re-adding, because adding a view that already has a parent
        // throws.
        imageViewPic = new ImageView(getContext());
        textViewClose = new TextView(getContext());
        initView(view);
        return view;
    }

    /**
     * Looks up the platform dimension status_bar_height by name in the fragment's own resources.
     * It returns 0 when no such resource id exists, so the spacer collapses instead of failing.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initView(View v) {
        shoucang = getContext().getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("shoucang", false);
        mLayout = v.findViewById(R.id.fl_video);
        rl_top = v.findViewById(R.id.rl_top);
        frameLayout = v.findViewById(R.id.adview_container);
        view1 = v.findViewById(R.id.view1);
        // The spacer takes the status bar's height in pixels. For example, if status_bar_height
        // resolves to 63 px, view1 becomes 63 px tall.
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        layoutParams.height = getStatusBarHeight(getContext());
        view1.setLayoutParams(layoutParams);
        tvClearAdvertise = v.findViewById(R.id.tv_clear_advertise);
        // The label is visible only when the flag is exactly "0". TextUtils.equals treats a null
        // flag as unequal, so a null flag hides it.
        tvClearAdvertise.setVisibility(TextUtils.equals("0", MyApplication.isOpenRewardAdvertisekaiguan)?View.VISIBLE:View.GONE);
        // Starts the asynchronous config request. frameLayout is already assigned above, and the
        // callback touches views only after posting to the UI thread.
        goGuanggao();
        mWebview = v.findViewById(R.id.wb_view);
        ivPoint=v.findViewById(R.id.iv_caidan);
        ivMainReturn=v.findViewById(R.id.iv_main_return);
        tv_home=v.findViewById(R.id.tv_home);
        // Reloads the fixed home URL instead of going back through history. The URL listener below
        // then hides this button again.
        ivMainReturn.setOnClickListener(v12 -> {
            if(mWebview!=null){
                mWebview.loadUrl("https://home.example/?app=");
            }
        });
        // Casts the host to MainActivity, so this fragment must only be attached to that activity.
        tvClearAdvertise.setOnClickListener(v1 -> {
            if (getActivity() != null ) {
                ((MainActivity) getActivity()).showAdvertiseFromClear();
            }
        });
        ivPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomhomeDialog();
            }
        });

        mWebview.setWebChromeClient(new HomeFragment.WebChromeClient());
        // Runs on each title and progress report. If the clear timestamp is set and
        // CommonUtils.IsToday says it falls today, the banner area is emptied and hidden;
        // otherwise it is shown.
        mWebview.setWebViewTitleListener((title, progress) -> {
            if (frameLayout != null && mBannerView!=null) {
                String clearBannberTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
                boolean isToday = CommonUtils.IsToday(String.valueOf(clearBannberTime));
                if (!TextUtils.isEmpty(clearBannberTime) && isToday) {
                    frameLayout.removeAllViews();
                    frameLayout.setVisibility(View.GONE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        mWebview.loadUrl("https://home.example/?app=");
        // Compares the exact home URL string, so any other URL counts as away from home, including
        // the same page with a different query. Away from home, the back button appears and the
        // clear-ad label is hidden.
        mWebview.setWebViewUrlListener(url -> {
            if(TextUtils.equals("https://home.example/?app=", url)) {
                ivMainReturn.setVisibility(View.GONE);
                if(TextUtils.equals("0", MyApplication.isOpenRewardAdvertisekaiguan)){
                    tvClearAdvertise.setVisibility(View.VISIBLE);
                }
            }else{
                ivMainReturn.setVisibility(View.VISIBLE);
                tvClearAdvertise.setVisibility(View.GONE);
            }
        });
    }

    private String TAG = HomeFragment.class.getSimpleName();
    /**
     * Builds the banner area in order: the config picture first, then an SDK banner sized to the
     * screen width, then its listeners, and last the load request.
     */
    private void initGangGao() {
        initImage();

        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        ViewGroup.LayoutParams layoutParams1 = frameLayout.getLayoutParams();
        layoutParams1.width = getResources().getDisplayMetrics().widthPixels;
        // The height follows a 6.4:1 ratio plus 20dp. On a 1080 px wide screen, 1080 / 6.4 =
        // 168.75, which truncates to 168, plus dip2px(20). The same width and height go to the SDK
        // as key_width and key_height.
        layoutParams1.height = (int) (getResources().getDisplayMetrics().widthPixels / 6.4f) + DensityUtils.dip2px( 20);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", layoutParams1.width);
        localMap.put("key_height", layoutParams1.height);
        localMap.put("ad_click_confirm_status", true);

        mBannerView.setLocalExtra(localMap);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DensityUtils.dip2px( 14f);
        params.rightMargin = DensityUtils.dip2px( 14f);
        params.topMargin = DensityUtils.dip2px( 10f);
        params.bottomMargin = DensityUtils.dip2px( 10f);
        // Added after the picture, so the banner draws over it in the FrameLayout.
        frameLayout.addView(mBannerView, params);
        mBannerView.setVisibility(View.VISIBLE);

        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo adInfo, boolean isDeeplinkOrJumpResult) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isDeeplinkOrJumpResult);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                //代码层完成APP二次确认弹框;如果不回调用户确认，下载不会执行
                try {
                    // Only the GDT confirm info type gets the in-app dialog, which receives the
                    // app info URL and the network's confirm callback. Other confirm info types
                    // get no dialog.
                    if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
                        new DownloadApkConfirmDialogWebView(context, ((GDTDownloadFirmInfo) networkConfirmInfo).appInfoUrl, ((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack).show();
                        Log.i(TAG, "nonDownloadConfirm open confirm dialog");
                    }
                } catch (Exception e) { //程序捕获异常，返回给用户确认方法执行
                    // If building or showing the dialog throws, onConfirm is called directly so
                    // the download still goes ahead.
                    if (((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack != null) {
                        ((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack.onConfirm();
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
                // addClose removes any earlier label first, so repeated show events still leave a
                // single label.
                addClose();
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Log.i(TAG, "onBannerClose:" + entity.toString());
                // Hides only the banner view. The picture and the close label stay in frameLayout.
                if (frameLayout != null && mBannerView!=null) {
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

        /**
         * Listen to TopOn downloads
         */
        mBannerView.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonDownloadStart: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonDownloadUpdate: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadPause(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonDownloadPause: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFinish(ATAdInfo entity, long totalBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonDownloadFinish: totalBytes: " + totalBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo entity, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonDownloadFail: totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onInstalled(ATAdInfo entity, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + entity.toString() + "\nonInstalled:" + "\nfileName:" + fileName + "\nappName:" + appName);
            }
        });

        frameLayout.bringChildToFront(mBannerView);
        // The listeners are registered before this call because load results arrive only through
        // them.
        mBannerView.loadAd();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which onShowCustomView requests for fullscreen video, clears the no-limits
        // flag and goes fullscreen; portrait does the reverse. Other orientation values leave the
        // window flags unchanged.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                //当前为竖屏模式
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                break;

            }
            case Configuration.ORIENTATION_LANDSCAPE: {
                //当前为横屏模式
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                break;

            }
        }
    }

    @Override
    public void onDestroy() {
        // Clears the callbacks and clients and stops loading before destroy(). The field is then
        // nulled, so getHomeFragmentWebview returns null afterwards and the back button's null
        // check skips the reload.
        if (mWebview != null) {
            mWebview.setValueCallback(null);
            mWebview.stopLoading();
            mWebview.removeAllViews();
            mWebview.setWebViewClient(null);
            mWebview.setWebChromeClient(null);
            unregisterForContextMenu(mWebview);
            mWebview.destroy();//销毁WebView
            mWebview =null;
        }
        super.onDestroy();
    }

    private void initClearIsVisible() {
        String clearBannberTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
        boolean isToday = SPUtil.judgmentDate(String.valueOf(clearBannberTime), 24);
        if (!TextUtils.isEmpty(clearBannberTime) && !isToday) {
            tvClearAdvertise.setVisibility(View.GONE);
        } else {
            tvClearAdvertise.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the banner config JSON with a fresh OkHttpClient on OkHttp's background thread.
     * Timeouts are 10 s for connect and write and 20 s for read.
     */
    private void goGuanggao() {
        // 创建一个Request
        String url1 = "https://home.example/banner2.json";
        Request request = new Request.Builder().get().url(url1).build();
        OkHttpClient.Builder builderX = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS);
        OkHttpClient mOkHttpClient = builderX
                .build();
        Call call = mOkHttpClient.newCall(request);
        // 提交 请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 处理服务器响应的结果,处理广告
                try {
                    // A failure, a non-200 code, or JSON missing "url" or "img" leaves the banner
                    // area untouched, because getString throws JSONException for a missing key.
                    // Only a full success reaches initGangGao.
                    if (response.code() == 200) {
                        String string = response.body().string();
                        JSONObject jsonobject = new JSONObject(string);
                        // adUrl is the click target and adImageUrl is the image. Both are
                        // written on the OkHttp thread before the UI post that reads them.
                        adUrl = jsonobject.getString("url");
                        adImageUrl = jsonobject.getString("img");
                        //如果是Fragment的回调 需要从Fragment中获取Activity 再去调用它的runOnUiThread()
                        if (getActivity() == null) {
                            return;
                        }
                        // Posted because views may only be changed on the UI thread. The isAdded
                        // check inside covers the fragment being removed between posting and
                        // running, since initGangGao reads resources and the context.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //UI操作实现
                                if (isAdded()) {
                                    initGangGao();
                                }
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Closes the response on every path, including the early return and non-200
                    // codes.
                    response.close();
                }
            }
        });
    }

    private void initImage() {
        // Removed first so repeat calls don't fail on a view that already has a parent.
        frameLayout.removeView(imageViewPic);
        int height = (int) ((getResources().getDisplayMetrics().widthPixels - 20) / (16f / 3f));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - 20, height+DensityUtils.dip2px( 30));
        imageViewPic.setLayoutParams(params);
        // Glide loads the fetched image URL asynchronously into the reused view.
        Glide.with(getContext()).load(adImageUrl).into(imageViewPic);
        imageViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picture opens CommonWebViewActivity with the fetched click URL under
                // the "url" extra.
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                intent.putExtra("url", adUrl);
                startActivity(intent);
            }
        });
        this.params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.params.leftMargin = DensityUtils.dip2px( 14f);
        this.params.rightMargin = DensityUtils.dip2px( 14f);
        this.params.topMargin = DensityUtils.dip2px( 10f);
        this.params.bottomMargin = DensityUtils.dip2px( 10f);
        // Passing this.params to addView sets the picture's final layout: MATCH_PARENT wide,
        // WRAP_CONTENT tall, with 14dp side and 10dp vertical margins.
        frameLayout.addView(imageViewPic, this.params);
    }

    /**
     * Builds a 50x25dp label placed by its left margin. The left margin is screen width minus
     * 65dp, so with the 50dp width the label ends 15dp from the right edge.
     */
    private void addClose() {
        frameLayout.removeView(textViewClose);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.dip2px( 50), DensityUtils.dip2px( 25));
        textViewClose.setText("关闭");
        textViewClose.setBackgroundResource(R.drawable.app_guanggao_close);
        params.setMargins(getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px( 65), DensityUtils.dip2px( 10), DensityUtils.dip2px( 14), 0);
        textViewClose.setGravity(Gravity.CENTER);
        textViewClose.setTextColor(getResources().getColor(R.color.colorOrange));
        textViewClose.setLayoutParams(params);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all children removes the picture and the banner as well as this label,
                // and hiding the container collapses the area.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }
        });
        // Added last, so it draws above the banner and the picture.
        frameLayout.addView(textViewClose);
    }

    private void showBottomhomeDialog() {

        // Creates a new dialog on each tap and hands it the current web view.
        BottomhomeDialog bottomhomeDialog=new BottomhomeDialog(getActivity(),mWebview);
        bottomhomeDialog.show();
    }
    /**
     * Reads the fragment's mWebview, frameLayout, mLayout and header views directly, so it relies
     * on initView having assigned them.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the result will be delivered through
            // filePathCallback.
            mWebview.getFile(filePathCallback,getActivity());
            return true;
        }

        /**
         * Non-null while a fullscreen video view is shown. It is what blocks a second
         * onShowCustomView and what onHideCustomView checks.
         */
        private View mCustomView;
        private CustomViewCallback mCustomViewCallback;
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress at 100 hides the loading indicator, and any lower value shows it.
            if (newProgress >= 100 ) {
                mWebview.hideLoading();//加载完网页进度条消失
            }else{
                mWebview.showLoading();
            }
            super.onProgressChanged(view, newProgress);
        }

        //播放网络视频时全屏会被调用的方法
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // A second custom view is refused at once through its own callback's
            // onCustomViewHidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            // Measured unspecified to read the natural size; the container fills the screen just
            // before the switch to landscape.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // The banner area is hidden while the video is fullscreen. onHideCustomView later
            // recomputes its visibility instead of restoring this state.
            frameLayout.setVisibility(View.INVISIBLE);
            mLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mLayout.addView(mCustomView);

            mCustomViewCallback = callback;
            mWebview.setVisibility(WebView.GONE);
            rl_top.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            mLayout.setVisibility(View.VISIBLE);
            // Requests landscape; the resulting configuration change is what applies
            // FLAG_FULLSCREEN.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //视频播放退出全屏会被调用的
        @Override
        public void onHideCustomView() {
            //    不显示视频定制视图
            mWebview.setVisibility(View.VISIBLE);
            // The banner visibility is recomputed from the clear timestamp, so a clear made today
            // keeps the area removed after the video ends.
            String clearBannberTime = SharedPreferenceProvider.getString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME");
            boolean isToday = CommonUtils.IsToday(String.valueOf(clearBannberTime));
            if (!TextUtils.isEmpty(clearBannberTime) && isToday) {
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            } else {
                frameLayout.setVisibility(View.VISIBLE);
            }
            tvClearAdvertise.setVisibility(TextUtils.equals("0",MyApplication.isOpenRewardAdvertisekaiguan)?View.VISIBLE:View.GONE);
            // With no tracked custom view, it returns before resetting orientation, so the
            // requested orientation is left as it was.
            if (mCustomView == null) {
                return;
            } else {
                int height = mCustomView.getMeasuredHeight();
                mCustomView.setVisibility(View.GONE);
                rl_top.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
                mLayout.removeView(mCustomView);
                mLayout.setLayoutParams(new RelativeLayout.LayoutParams(height, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Tells the WebView the fullscreen view is gone, after it has been removed from
                // mLayout.
                mCustomViewCallback.onCustomViewHidden();
            }
            mCustomView = null;
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }
    }
    public MyWebView getHomeFragmentWebview() {
        return mWebview;
    }
    /**
     * Gives the same result as tapping the close label. frameLayout is assigned in initView, so
     * call this only after the view has been created.
     */
    public void clearBannerAdvertise(){
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.GONE);
    }

}
