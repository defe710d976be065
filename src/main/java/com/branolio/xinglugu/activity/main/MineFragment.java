/*
 * Builds the personal-center tab: a page of entries that open web pages, history, favorites, login
 * and dialogs, with an ad strip at the top. On view creation initView wires the click handlers and
 * then calls goGuanggao, which clears the ad container and fetches a JSON ad description on a
 * background thread. Back on the UI thread it first shows that image with a close label
 * (initImage, addClose) and then starts loading a banner into the same container. When the banner
 * shows, its listener swaps the image out and re-adds the close label. Login comes back through
 * onActivityResult and fills in the name and avatar via setAvatar.
 */
package com.branolio.xinglugu.activity.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.branolio.xinglugu.activity.HistoryActivity;
import com.branolio.xinglugu.activity.LoginActivity;
import com.branolio.xinglugu.activity.ShouCangActivity;
import com.branolio.xinglugu.utils.DBFlowUtils;
import com.branolio.xinglugu.utils.DensityUtils;
import com.branolio.xinglugu.utils.SharedPreferenceProvider;
import com.branolio.xinglugu.utils.SystemUtils;
import com.branolio.xinglugu.utils.ToastUtil;
import com.branolio.xinglugu.utils.gdt.DownloadApkConfirmDialogWebView;
import com.branolio.xinglugu.widget.CircleImageView;
import com.branolio.xinglugu.widget.IOSDialog;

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
 * Fragment for the personal-center tab; it is also the click listener shared by the feedback,
 * clear-cache and logout entries, which onClick tells apart by view id.
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private String TAG = "MineFragment";
    private TextView tvTitle;
    private FrameLayout frameLayout;
    private ATBannerView mBannerView;
    private ImageView imageViewPic;
    private TextView textViewClose;
    /**
     * adUrl and adImageUrl are written on the OkHttp callback thread in goGuanggao and read on the
     * UI thread by initImage and the image click handler.
     */
    private String adUrl;
    private String adImageUrl;
    private TextView tvLogin;
    private CircleImageView ivAvatar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_mine, container, false);
        initView(view);
        return view;
    }

    /**
     * Assigns frameLayout, imageViewPic and textViewClose before anything else, because goGuanggao
     * at the end and every later ad callback use them.
     */
    public void initView(View view) {
        //标题
        tvTitle = view.findViewById(R.id.common_content_tv);
        tvTitle.setText("个人中心");
        frameLayout = view.findViewById(R.id.adview_container);
        // These two views are created detached and reused for the whole life of this view. Keeping
        // the same instances lets removeView find and drop the old copy before each re-add.
        imageViewPic = new ImageView(getContext());
        textViewClose = new TextView(getContext());
        //设置首页状态栏的高度
        View view1 = view.findViewById(R.id.view1);
        ViewGroup.LayoutParams relParams = view1.getLayoutParams();
        // Sizes the spacer view to the status bar height so the page content starts below the
        // status bar.
        relParams.height = ScreenUtils.getStatusBarHeight(getContext());
        view1.setLayoutParams(relParams);
        tvLogin = view.findViewById(R.id.tv_login);
        ivAvatar = view.findViewById(R.id.ivTouxiang);
        //返回键
        view.findViewById(R.id.common_back_iv).setVisibility(View.GONE);
        // These web pages open with isShowShoucang set to false; the privacy page further down
        // passes true instead.
        view.findViewById(R.id.tv_mine_center).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CommonWebViewActivity.class);
            intent.putExtra("url", "https://app.example/qaaag.php");
            intent.putExtra("isShowShoucang", false);
            startActivity(intent);
        });
        view.findViewById(R.id.tv_zhuxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("url", "https://app.example/zhuxiao");
                intent.putExtra("isShowShoucang", false);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_banquan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("url", "https://app.example/banquan");
                intent.putExtra("isShowShoucang", false);
                startActivity(intent);
            }
        });
        //显示版本
        TextView textView = view.findViewById(R.id.tv_version_name);
        textView.setText(SystemUtils.getVerName(getActivity()) + "");
        //阅读记录
        view.findViewById(R.id.tv_history).setOnClickListener(v -> startActivity(new Intent(getActivity(), HistoryActivity.class)));
        view.findViewById(R.id.tv_mine_shoucang).setOnClickListener(v -> startActivity(new Intent(getActivity(), ShouCangActivity.class)));
        // Request code 300 is the one onActivityResult checks for before it reads the login
        // result.
        view.findViewById(R.id.ll_go_login).setOnClickListener(v -> startActivityForResult(new Intent(getActivity(), LoginActivity.class), 300));
        view.findViewById(R.id.tv_problem_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_clear_cache).setOnClickListener(this);
        view.findViewById(R.id.tv_login_out).setOnClickListener(this);
        view.findViewById(R.id.tv_yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("url", "https://app.example/privacy-agreement");
                intent.putExtra("isShowShoucang", true);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_yonghu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("url", "https://app.example/agreement");
                intent.putExtra("isShowShoucang", false);
                startActivity(intent);
            }
        });
        // Runs last, once the container and the two reusable ad views exist.
        goGuanggao();
    }

    /**
     * 横幅广告
     */
    private void initGangGao() {
        // A new banner view is created on each call. It is called right after initImage, so it is
        // added to the container after the image and close label, and FrameLayout draws later
        // children above earlier ones.
        mBannerView = new ATBannerView(getContext());
        mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        //设置尺寸
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;//屏幕宽
        // The container height is the screen width divided by 5.3333333, truncated, plus 20 dp.
        // For a 1080 px wide screen that is 1080 / 5.3333333 ≈ 202.5, giving 202 px plus the
        // converted 20 dp. The same width and height are handed to the ad view below as key_width
        // and key_height.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels / 5.3333333f) + DensityUtils.dip2px(20);  //高度 宽/高的比例
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        localExtra.put("ad_click_confirm_status", true);
        mBannerView.setLocalExtra(localExtra);
        // Same MATCH_PARENT width, WRAP_CONTENT height and 14 dp side and 10 dp vertical margins
        // as the image ad in initImage, so the banner takes the image's place.
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams1.leftMargin = DensityUtils.dip2px(14);
        layoutParams1.rightMargin = DensityUtils.dip2px(14);
        layoutParams1.topMargin = DensityUtils.dip2px(10);
        layoutParams1.bottomMargin = DensityUtils.dip2px(10);
        //将调整好的控件添加到container上
        frameLayout.addView(mBannerView, layoutParams1);
        mBannerView.setVisibility(View.VISIBLE);
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isRefresh, ATAdInfo adInfo, boolean isSuccess) {
                Log.i(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo adInfo, ATNetworkConfirmInfo networkConfirmInfo) {
                try {
                    // Only GDTDownloadFirmInfo opens a confirmation dialog; any other confirm info
                    // is just ignored here. An exception can only come from inside this branch, so
                    // the cast in the catch always acts on a GDTDownloadFirmInfo. If building or
                    // showing the dialog throws, onConfirm is called directly and the download
                    // goes ahead without asking.
                    if (networkConfirmInfo instanceof GDTDownloadFirmInfo) {
                        DownloadApkConfirmDialogWebView downloadApkConfirmDialog = new DownloadApkConfirmDialogWebView(
                                context,
                                ((GDTDownloadFirmInfo) networkConfirmInfo).appInfoUrl,
                                ((GDTDownloadFirmInfo) networkConfirmInfo).confirmCallBack);
                        downloadApkConfirmDialog.show();

                        Log.i(TAG, "nonDownloadConfirm open confirm dialog");

                    }
                } catch (Exception e) {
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
                // Once the banner is on screen the fallback image and the old close label are
                // removed. addClose then appends the label again, so it sits above the banner.
                frameLayout.removeView(imageViewPic);
                frameLayout.removeView(textViewClose);
                addClose();
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                Log.i(TAG, "onBannerClose:" + atAdInfo.toString());
                // Only hides the container and banner and leaves them attached. The next
                // goGuanggao clears them with removeAllViews.
                if (frameLayout != null) {
                    if (mBannerView != null) {
                        frameLayout.setVisibility(View.GONE);
                        mBannerView.setVisibility(View.GONE);
                    }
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
        // Every download callback only logs the progress values it receives.
        mBannerView.setAdDownloadListener(new ATAppDownloadListener() {
            @Override
            public void onDownloadStart(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadStart: "
                        + "totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes
                        + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadUpdate(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadUpdate: "
                        + "totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes
                        + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadPause(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadPause: "
                        + "totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes
                        + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFinish(ATAdInfo atAdInfo, long totalBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadFinish: "
                        + "totalBytes: " + totalBytes + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onDownloadFail(ATAdInfo atAdInfo, long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonDownloadFail: "
                        + "totalBytes: " + totalBytes + "\ncurrBytes:" + currBytes
                        + "\nfileName:" + fileName + "\nappName:" + appName);
            }

            @Override
            public void onInstalled(ATAdInfo atAdInfo, String fileName, String appName) {
                Log.i(TAG, "ATAdInfo:" + atAdInfo.toString() + "\nonInstalled:"
                        + "\nfileName:" + fileName + "\nappName:" + appName);
            }
        });
        // Called last, after both listeners are set, so no load callback can fire before a
        // listener is there to receive it.
        mBannerView.loadAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    private void goGuanggao() {
        // Resets what an earlier close click or onBannerClose left behind: empties the container
        // and makes it visible again before the new fetch.
        frameLayout.removeAllViews();
        frameLayout.setVisibility(View.VISIBLE);
        //获取广告图片
        String urlJson = "https://app.example/banner2.json";
        Request request = new Request.Builder().get().url(urlJson).build();
        // A new client is built on each call, with 10 s connect and write timeouts and a 20 s read
        // timeout.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a 200 response is parsed. Any other code leaves adUrl and adImageUrl
                    // as they were.
                    if (response.code() == 200) {
                        // The body is read on the OkHttp callback thread, so the network read
                        // never happens on the UI thread.
                        String str = response.body().string();
                        JSONObject jsonObject = new JSONObject(str);
                        // getString throws when a key is absent. If "img" is missing, adUrl has
                        // already been replaced and adImageUrl keeps its old value.
                        adUrl = jsonObject.getString("url");
                        adImageUrl = jsonObject.getString("img");
                        // The response can arrive after the fragment has left its activity, so a
                        // null activity ends the callback here. isAdded is checked again inside
                        // the Runnable because the fragment can detach between posting it and
                        // running it.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    // The image must be added before the banner: initGangGao's
                                    // onBannerShow removes imageViewPic and relies on the banner
                                    // being the child that remains.
                                    initImage();
                                    initGangGao();
                                }
                            }
                        });
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                } finally {
                    // Runs on every path, including the early return and a JSON failure, so the
                    // response is always closed.
                    response.close();
                }
            }
        });
    }

    /**
     * Places a 50 × 25 dp "关闭" label at the top-right of the ad container. Its left margin is the
     * screen width minus 65 dp, so the 50 dp label leaves a 15 dp gap to the right edge. The label
     * is removed first because initImage and onBannerShow both call this, and adding a view that
     * still has a parent throws IllegalStateException.
     */
    private void addClose() {
        //移除旧关闭按钮
        frameLayout.removeView(textViewClose);
        //添加关闭按钮
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dip2px(50),
                DensityUtils.dip2px(25));
        textViewClose.setText("关闭");
        textViewClose.setBackgroundResource(R.drawable.app_guanggao_close);
        layoutParams.setMargins(getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(65), DensityUtils.dip2px(10), DensityUtils.dip2px(14), 0);
        textViewClose.setGravity(Gravity.CENTER);
        textViewClose.setTextColor(getResources().getColor(R.color.colorOrange));
        textViewClose.setLayoutParams(layoutParams);
        textViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close drops the image, banner and label together and hides the
                // container. Only goGuanggao shows the ad area again.
                frameLayout.removeAllViews();
                frameLayout.setVisibility(View.GONE);
            }
        });
        frameLayout.addView(textViewClose);
    }

    /**
     * Shows the image from adImageUrl through Glide and adds it to the container with the banner's
     * 14 dp and 10 dp margins, then adds the close label above it. It runs on the UI thread only
     * after goGuanggao has stored both fields.
     */
    private void initImage() {
        //移除旧图片
        frameLayout.removeView(imageViewPic);
        //设置尺寸
        int imageHeight = (int) ((getResources().getDisplayMetrics().widthPixels - 20) / 5.3333333f);//高度 宽/高的比例
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels - 20,
                imageHeight + DensityUtils.dip2px(30));
        imageViewPic.setLayoutParams(imageViewParams);
        // adImageUrl and adUrl come from the JSON fetched in goGuanggao. This method depends on
        // that fetch having set them.
        Glide.with(getContext()).load(adImageUrl).into(imageViewPic);
        imageViewPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
                // adUrl is read when the tap happens, not when the listener is set, so it opens
                // the most recently fetched link.
                intent.putExtra("url", adUrl);
                startActivity(intent);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.leftMargin = DensityUtils.dip2px(14);
        layoutParams.rightMargin = DensityUtils.dip2px(14);
        layoutParams.topMargin = DensityUtils.dip2px(10);
        layoutParams.bottomMargin = DensityUtils.dip2px(10);
        //将调整好的控件添加到container上
        frameLayout.addView(imageViewPic, layoutParams);
        addClose();
    }

    private void sureFeedbackDialog() {
        // Shows a contact dialog; each copy entry closes it, puts a fixed text on the clipboard
        // under the label "Label" and confirms with a toast.
        IOSDialog feedbackDialog = new IOSDialog(getActivity(), R.style.customDialog, R.layout.ios_dilog);
        feedbackDialog.show();
        TextView tv_copy_qq = feedbackDialog.findViewById(R.id.tv_cope_qq);
        TextView tv_copy_email = feedbackDialog.findViewById(R.id.tv_cope_email);
        // Both copies go through the application context, so copying does not depend on this
        // fragment's activity.
        tv_copy_qq.setOnClickListener(v -> {
            feedbackDialog.dismiss();
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("Label", "12345678");
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.show("QQ已复制");
        });
        tv_copy_email.setOnClickListener(v -> {
            feedbackDialog.dismiss();
            ClipboardManager myClipboard;
            myClipboard = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData myClip;
            myClip = ClipData.newPlainText("Label", "12345678@mail.example");
            myClipboard.setPrimaryClip(myClip);
            ToastUtil.show("邮箱已复制");
        });
    }

    /**
     * Shows a dialog with four checkboxes. Confirm closes it first and then clears stored data for
     * the boxes that are ticked; cancel only closes it.
     */
    private void clearCacheDialog() {
        IOSDialog clearCacheDIalog = new IOSDialog(getActivity(), R.style.customDialog, R.layout.dilog_huancun_clear);
        clearCacheDIalog.show();
        TextView tv_confirm = clearCacheDIalog.findViewById(R.id.ok);
        TextView tv_cancel = clearCacheDIalog.findViewById(R.id.cancel);
        CheckBox cb_localCache = clearCacheDIalog.findViewById(R.id.cb_clear_bendi_huancun);
        CheckBox cb_form = clearCacheDIalog.findViewById(R.id.cb_clear_form);
        CheckBox cb_cookie = clearCacheDIalog.findViewById(R.id.cb_clear_cookie);
        CheckBox cb_history = clearCacheDIalog.findViewById(R.id.cb_clear_history);
        tv_confirm.setOnClickListener(v -> {
            clearCacheDIalog.dismiss();
            // With the history box ticked, both the read history and the search history tables are
            // emptied through DBFlowUtils.
            if (cb_history.isChecked()) {
                DBFlowUtils.deleteAllReadHistory();
                DBFlowUtils.deleteAllShousuoHistory();
            }
            if (cb_cookie.isChecked()) {

            }
            // The success toast appears whichever boxes are ticked, including none.
            ToastUtil.show("清除成功");
        });
        tv_cancel.setOnClickListener(v -> {
            clearCacheDIalog.dismiss();
        });
    }

    /**
     * Asks the user to confirm logout. Confirm saves empty strings over the stored account name
     * and avatar, starts MainActivity and shows a toast; cancel only closes the dialog.
     */
    private void loginOutDialog() {
        IOSDialog loginOutDialog = new IOSDialog(getActivity(), R.style.customDialog, R.layout.dilog_login_out);
        loginOutDialog.show();
        TextView tv_confirm = loginOutDialog.findViewById(R.id.ok);
        TextView tv_cancel = loginOutDialog.findViewById(R.id.cancel);
        TextView tv_message = loginOutDialog.findViewById(R.id.tv_ios_message);
        tv_message.setText("是否确定退出登录？");
        tv_confirm.setOnClickListener(v -> {
            loginOutDialog.dismiss();
            //clear accout info
            SharedPreferenceProvider.saveString("LOGIN_ACCOUNT", "");
            SharedPreferenceProvider.saveString("LOGIN_ACCOUNT_TOUXIANG", "");
            startActivity(new Intent(getActivity(), MainActivity.class));
            ToastUtil.show("退出成功");
        });
        tv_cancel.setOnClickListener(v -> {
            loginOutDialog.dismiss();
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three entries registered with this listener in initView; any other id
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_problem_feedback:
                sureFeedbackDialog();
                break;
            case R.id.tv_clear_cache:
                clearCacheDialog();
                break;
            case R.id.tv_login_out:
                // The logout entry opens a logout web page in CommonWebViewActivity with
                // isShowShoucang set to true; it does not change the stored account.
                Intent intent = new Intent();
                intent.setClass(getActivity(), CommonWebViewActivity.class);
                intent.putExtra("url", "https://app.example/wp-login.php?action=logout&_wpnonce=283089d213");
                intent.putExtra("isShowShoucang", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 301 for request 300 is handled; any other pair, such as the user
        // backing out of login, changes nothing. In that case data must carry extras. For example,
        // LoginActivity finishing with 301 and extras name and avatar_url leads to setAvatar(name,
        // avatar_url).
        if (requestCode == 300 && resultCode == 301) {
            Bundle b = data.getExtras();
            setAvatar(b.getString("name"), b.getString("avatar_url"));
        }
    }

    public void setAvatar(String name, String touxiang) {
        // Appending "" turns a null name into the text "null" instead of throwing.
        tvLogin.setText(name + "");
        // Glide.with(this) ties the avatar load to this fragment's lifecycle, so a load still
        // running when the fragment goes away is dropped.
        Glide.with(this).load(touxiang).into(ivAvatar);
    }
}
