/*
 * Runs the launch screen. onCreate calls check, which either shows the privacy dialog (first run,
 * an earlier refusal, or a changed app version) or goes straight to initGangao to load and show a
 * splash ad. onCreate also fires a background HTTP request whose "kaiguan" value is stored in
 * MyApplication. The ad listener and jumpToMainActivity share the flags isShow, isTimeout and
 * isFrist to decide when MainActivity opens; ad timeout, load error and dismissal all lead to
 * jumpToMainActivity. Accepting the dialog stores the version code and consent through SPUtil,
 * opens MainActivity and initialises the ad configuration, while refusing stores a refusal and
 * closes.
 */
package com.branolio.xinglugu.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.anythink.splashad.api.ATSplashSkipAdListener;
import com.anythink.splashad.api.ATSplashSkipInfo;
import com.anythink.splashad.api.IATSplashEyeAd;
import com.gyf.immersionbar.ImmersionBar;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.activity.main.MainActivity;
import com.branolio.xinglugu.activity.main.PrivacyDialog;
import com.branolio.xinglugu.utils.AppUtil;
import com.branolio.xinglugu.utils.SPUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "SplashActivity";
    private ATSplashAd splashAd;
    private FrameLayout container;

    boolean canJump;

    /**
     * Set once show has been called for this screen; onAdLoaded shows a freshly loaded ad only
     * while it is still false.
     */
    private boolean isShow;
    /**
     * SP_PRIVACY stores whether the dialog was accepted, and SP_VERSION_CODE stores the app
     * version at which it was last answered.
     */
    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    /**
     * currentVersionCode comes from the installed app and versionCode from preferences (0 when
     * never stored); unequal values bring the dialog back after an update.
     */
    private long currentVersionCode;
    private long versionCode;
    private boolean isCheckPrivacy = false;
    /**
     * Starts false; the first jumpToMainActivity sets it so that later calls only finish, and
     * onPostResume clears it again.
     */
    private boolean isFrist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        container = this.findViewById(R.id.splash_ad_container);
        check();
        getClearAdvertiseKaiguan();


    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, re-opening the jump guard, so it is open by the time the screen
        // is showing and ad callbacks can arrive.
        isFrist = false;

    }




    /**
     * 获取激励广告开关
     */
    private void getClearAdvertiseKaiguan() {
        // Fetches the JSON off the main thread through enqueue; only an HTTP 200 with a readable
        // "kaiguan" string changes MyApplication, while failures, other codes, a missing key or
        // bad JSON leave it as it was.
        Request request = new Request.Builder()
                .get()
                .url("https://config.example/kaiguan2.json")
                .build();

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Call call = okHttpClient.newCall(request);
        // The callback runs on an OkHttp worker thread, so it only stores a value and touches no
        // views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String json = response.body().string();
                        JSONObject jsonObject = new JSONObject(json);
                        MyApplication.setIsOpenRewardAdvertisekaiguan(jsonObject.getString("kaiguan"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the response on every path, including non-200 codes
                    // and parse errors.
                    response.close();
                }
            }
        });
    }


    // 使用自定义跳过视图展示开屏广告：ATSplashSkipInfo(自定义跳过视图, 广告展示多久(ms), 倒计时间隔(ms))
    private void showAdWithCustomSkipView() {
        // Shows the ad for 5000 ms with 1000 ms ticks, so the label starts at "5s | Skip" and
        // drops by one each second; the view becomes visible only if the ad network reports
        // support for a custom skip view.
        final TextView skipView = findViewById(R.id.splash_ad_skip);
        skipView.setText(5 + "s | Skip");

        splashAd.show(this, container, new ATSplashSkipInfo(skipView, 5000, 1000, new ATSplashSkipAdListener() {
            @Override
            public void onAdTick(long duration, long remainder) {
                // remainder is treated as milliseconds, so 3400 shows "3s | Skip".
                skipView.setText((remainder / 1000) + "s | Skip");
            }

            @Override
            public void isSupportCustomSkipView(boolean isSupport) {
                Log.i(TAG, "isSupportCustomSkipView: " + isSupport);
                if (isSupport) {
                    skipView.setVisibility(View.VISIBLE);
                }
            }
        }));
    }


    /**
     * 跳转主页
     */
    public void jumpToMainActivity() {
        // Example: a load timeout followed by a late dismissal calls this twice before any resume;
        // only the first call starts MainActivity.
        if(!isFrist){
            isFrist = true;
            startActivity(new Intent( SplashActivity.this, MainActivity.class));

        }

        // finish runs on every call, whether or not MainActivity was just started.
        finish();
    }

    private void check() {
        // Example: a stored 0 (never answered) against a current 12 shows the dialog, and so does
        // stored 12 with consent false; stored 12, current 12 and consent true go straight to the
        // ad.
        currentVersionCode = AppUtil.getAppVersionCode(this);
        // The (long) cast relies on SPUtil returning the default's type, 0L, when the key is
        // absent.
        versionCode = (long) SPUtil.get(this, SP_VERSION_CODE, 0L);
        isCheckPrivacy = (boolean) SPUtil.get(this, SP_PRIVACY, false);
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            showPrivacy();
        } else {
            initGangao();
        }
    }
    private void initGangao() {
        // The container is sized to the screen and the orientation is locked to the current one,
        // because the same width and height are later handed to the ad as key_width and
        // key_height.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            //获取屏幕的宽度
            int width = (getResources().getDisplayMetrics()).widthPixels;
            //获取屏幕的高度
            int height = (getResources().getDisplayMetrics()).heightPixels;

            layoutParams.width = width;
            layoutParams.height = height;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            //获取屏幕的宽度
            int width = (getResources().getDisplayMetrics()).widthPixels;
            //获取屏幕的高度
            int height = (int) ((getResources().getDisplayMetrics()).heightPixels * 1.1);
            // In portrait the height is 1.1 times the screen height, e.g. 2000 px becomes 2200;
            // the int cast drops any fraction.
            layoutParams.width = width;
            layoutParams.height = height;
        }else{
            // Any orientation value other than landscape or portrait is handled as portrait.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            //获取屏幕的宽度
            int width = (getResources().getDisplayMetrics()).widthPixels;
            //获取屏幕的高度
            int height = (int) ((getResources().getDisplayMetrics()).heightPixels * 1.1);
            layoutParams.width = width;
            layoutParams.height = height;
        }

        // The listener is attached at construction, together with a 5000 ms fetch timeout and a
        // fixed JSON configuration string for the ad source.
        splashAd = new ATSplashAd(this, "YOUR_PLACEMENT_ID",
                new ATSplashAdListener() {
                    @Override
                    public void onAdLoaded(boolean loadTimeout) {
                        //开屏广告加载完毕（广告缓存成功or广告缓存超时）
                        Log.i(TAG, "onAdLoadTimeout--1111-------:" + isTimeout);
                        // A load that completes after onAdLoadTimeout has fired is not shown,
                        // since MainActivity has already been opened.
                        if (!isTimeout) {
                            if (!isShow) {
                                isShow = true;
                                splashAd.show(SplashActivity.this, container);
                            } else {
                                // When an ad is already on screen, the newly loaded one is only
                                // recorded here and is not shown.
                                needShowSplashAd = true;
                            }

                        } else {
                            Log.i(TAG, "onAdLoadTimeout---------:" + isTimeout);
                        }
                    }

                    @Override
                    public void onAdLoadTimeout() {
                        //开屏广告加载超时
                        isTimeout = true;
                        Log.i(TAG, "onAdLoadTimeout---------:");
                        // Both a timeout and a no-fill error move on to MainActivity without
                        // showing anything.
                        jumpToMainActivity();
                    }

                    @Override
                    public void onNoAdError(AdError adError) {
                        // 开屏广告加载失败
                        Log.i(TAG, "onNoAdError---------:" + adError.getFullErrorInfo());
                        jumpToMainActivity();
                    }

                    @Override
                    public void onAdShow(ATAdInfo entity) {
                        // Starts loading the next ad while this one is on screen; when that load
                        // finishes, onAdLoaded sees isShow true and only sets needShowSplashAd.
                        splashAd.loadAd();
                    }

                    @Override
                    public void onAdDismiss(ATAdInfo entity, IATSplashEyeAd iatSplashEyeAd) {
                        Log.i(TAG, "onAdDismiss---------:");
                        jumpToMainActivity();
                        //开屏广告点击消失
                    }

                    @Override
                    public void onAdClick(ATAdInfo entity) {
                        //开屏广告点击回调
                    }
                }, 5000,
                "{\"unit_id\":1458005,\"nw_firm_id\":28,\"adapter_class\":\"com.anythink.network.ks.KSATSplashAdapter\",\"content\":\"{\\\"position_id\\\":\\\"YOUR_POSITION_ID\\\",\\\"zoomoutad_sw\\\":\\\"1\\\",\\\"app_id\\\":\\\"YOUR_APP_ID\\\",\\\"app_name\\\":\\\"\\\\u6cf0\\\\u62c9\\\\u9152\\\\u9986\\\"}\"}");


        // key_width and key_height carry the container size computed above, so the ad renders at
        // the size the container was given.
        Map<String, Object> localExtra = new HashMap<>();
        // 配置load&渲染赋予的宽高
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        // 配置广告点击确认状态
        localExtra.put("ad_click_confirm_status", true);
        // 为开屏设置localExtraMap
        splashAd.setLocalExtra(localExtra);

        // An ad that is already cached (by the previous show's reload) is shown at once; its
        // dismissal then opens MainActivity.
        if (splashAd.isAdReady()) {
            Log.i(TAG, "SplashAd is ready to show.");
            // isShow is set before show so that a later onAdLoaded does not put a second ad on
            // screen.
            isShow = true;
            splashAd.show(SplashActivity.this, container);


        } else {
            // Otherwise loadAd starts the request, and onAdLoaded, onAdLoadTimeout or onNoAdError
            // decides what happens next.
            isShow = false;
            Log.i(TAG, "SplashAd isn't ready to show, start to request.");
            splashAd.loadAd();
        }
    }

    /**
     * isTimeout is written by onAdLoadTimeout and read by onAdLoaded; needShowSplashAd records a
     * load that arrived while an ad was already shown.
     */
    boolean isTimeout = false;
    boolean needShowSplashAd = false;
    boolean hasHandleJump = false;
    /**
     * Shows the consent dialog, turning the two key phrases in privacy_tips into blue 18dp links
     * that open CommonWebViewActivity without its bookmark button.
     */
    private void showPrivacy() {
        final PrivacyDialog dialog = new PrivacyDialog(this);
        TextView tvPrivacyTips = dialog.findViewById(R.id.tv_privacy_tips);
        TextView btnExit = dialog.findViewById(R.id.btn_exit);
        TextView btnEnter = dialog.findViewById(R.id.btn_enter);
        dialog.show();
        String content = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);

        // Each span runs from a key's first occurrence to its end, e.g. a key of length 4 found at
        // index 10 covers 10 to 14.
        int start1 = content.indexOf(key1);
        int start2 = content.indexOf(key2);


//绑定文本颜色
        ForegroundColorSpan foregroundColorSpan1 = new
                ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        ForegroundColorSpan foregroundColorSpan2 = new
                ForegroundColorSpan(getResources().getColor(R.color.colorBlue));
        SpannableString sign_content = new SpannableString(content);


        sign_content.setSpan(foregroundColorSpan1
                , start1, start1 + key1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sign_content.setSpan(foregroundColorSpan2
                , start2, start2 + key2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

//设置文本的大小
        AbsoluteSizeSpan absoluteSizeSpan1 = new
                AbsoluteSizeSpan(18, true);
        AbsoluteSizeSpan absoluteSizeSpan2 = new
                AbsoluteSizeSpan(18, true);

        sign_content.setSpan(absoluteSizeSpan1, start1, start1 +
                        key1.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sign_content.setSpan(absoluteSizeSpan2, start2, start2 +
                        key2.length(),
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The link opens its page in CommonWebViewActivity with isShowShoucang false, so the
        // bookmark button is hidden there; the dialog stays open behind it.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", "https://config.example/privacy-agreement");
                intent.putExtra("isShowShoucang",false);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super drops the underline and the default link
                // colour, leaving the blue of the ForegroundColorSpan.
                ds.setUnderlineText(false);

            }
        };
        sign_content.setSpan(clickableSpan1, start1, start1 +
                key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, CommonWebViewActivity.class);
                intent.putExtra("url", "https://config.example/agreement");
                intent.putExtra("isShowShoucang",false);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);

            }
        };
        sign_content.setSpan(clickableSpan2, start2, start2 +
                key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
//识别链接及可点击
        tvPrivacyTips.setHighlightColor(0);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(sign_content);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog is 80% of the display width, e.g. 1080 px gives 864.
        p.width = (int) (d.getWidth() * 0.8); //宽度为屏幕的0.8
        dialog.getWindow().setAttributes(p);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusing still records the current version, but with consent false, so check
                // shows the dialog again on the next launch.
                SPUtil.put(SplashActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(SplashActivity.this, SP_PRIVACY, false);
                finish();
            }
        });

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SPUtil.put(SplashActivity.this, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(SplashActivity.this, SP_PRIVACY, true);
                // Accepting opens MainActivity directly, with no ad, and then initialises the ad
                // configuration; later launches of the same version go straight to initGangao.
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                MyApplication.initAdvertiseConfig();
            }
        });
    }

}
