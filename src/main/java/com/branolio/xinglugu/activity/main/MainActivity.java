/*
 * Hosts a bottom radio bar that swaps five lazily created fragments in one container, and routes
 * back presses, WebView file-chooser results and banner clearing to the fragments it has created.
 * On start it may check a remote version file, offer an update dialog, download the package and
 * install it only when its signatures match the installed app. It also fetches a reward-article
 * list into MyApplication and drives a rewarded video ad. After a reward, the ad either clears the
 * top banners or shows the current article note for copying, depending on the
 * isPlayAdFromClearEvent flag.
 */
package com.branolio.xinglugu.activity.main;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.branolio.xinglugu.MyApplication;
import com.branolio.xinglugu.R;
import com.branolio.xinglugu.bean.RewardArticleBean;
import com.branolio.xinglugu.bean.UrlBean;
import com.branolio.xinglugu.mvp.CommonActivity;
import com.branolio.xinglugu.mvp.utils.ToastUtils;
import com.branolio.xinglugu.utils.CommonUtils;
import com.branolio.xinglugu.utils.SPUtil;
import com.branolio.xinglugu.utils.SharedPreferenceProvider;
import com.branolio.xinglugu.utils.SystemUtils;
import com.branolio.xinglugu.utils.ToastUtil;
import com.branolio.xinglugu.widget.CircleImageView;
import com.branolio.xinglugu.widget.CommonDialog;
import com.branolio.xinglugu.widget.ILoadSuccessCallback;
import com.branolio.xinglugu.widget.IOSDialog;
import com.branolio.xinglugu.widget.TipRadioButton;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends CommonActivity<MainM, MainP> implements IMain.IMainV, RadioGroup.OnCheckedChangeListener, ILoadSuccessCallback {
    @BindView(R.id.rg_main_bottom)
    RadioGroup rgMainBottom;
    @BindView(R.id.rb_mine)
    TipRadioButton mRbMine;
    @BindView(R.id.rb_shouye)
    TipRadioButton mRbShouye;
    @BindView(R.id.rb_shequ)
    TipRadioButton rb_shequ;
    @BindView(R.id.rb_shipin)
    TipRadioButton rb_shipin;
    @BindView(R.id.rb_fuli)
    TipRadioButton rb_fuli;
    @BindView(R.id.btn_reward_article_advertise)
    TextView tvRewardArticleAd;

    /**
     * The five fragment fields are null until getFragmentByIndex creates them or onAttachFragment
     * adopts a restored one, so every caller below checks for null before casting.
     */
    Fragment mainFragment;
    Fragment mineFragment;
    Fragment shequFragment;
    Fragment shipinFragment;
    Fragment fuliFragment;

    private CircleImageView ivTouxiang;
    /**
     * The fragment currently shown in R.id.centerlayout; switchFragment hides it before showing
     * another.
     */
    private Fragment selectFragment;

    private ProgressDialog updateDialog;
    private final String downAppName = "layaHotel.apk";
    /**
     * Built from the same Downloads directory and file name that startDownload hands to
     * FileCallBack, so it points at the downloaded package.
     */
    private String fileName = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "layaHotel.apk";

    /**
     * Preferences key that holds the time the user last declined an update.
     */
    private String SP_VERSIONTIME_CODE = "sp_versionTime_code";

    /**
     * Request code checked in onActivityResult to route file-chooser results back to the
     * fragments' WebViews.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 800;
    private static final String TAG = "MainActivity";
    private static final int UPLOAD_PICTURE_REQUEST_CODE = 102;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Pan mode keeps the focused input visible by shifting the window instead of resizing it
        // when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rgMainBottom.setOnCheckedChangeListener(this);
        // The ad must be created here, before any click on the reward button can reach
        // showArticleAdvertise.
        initRewardArticleAdvertise();
        // Must follow setting the listener, and creates the home fragment as the first selected
        // page.
        setFirstFragment();
    }

    @Override
    public void initData() {
        // Whatever the saved value, a failing date check counts as due, so the version check and
        // permission request still run.
        boolean isbefore24hours = false;
        try {
            // The saved time is the one written when the update dialog is cancelled; with no saved
            // value the empty string is passed as is.
            isbefore24hours = SPUtil.judgmentDate((String) SPUtil.get(this, SP_VERSIONTIME_CODE, ""), 24);
        } catch (Exception e) {
            e.printStackTrace();
            isbefore24hours = true;
        }
        if (isbefore24hours) {
            getVersionNewest();
            getPermission();
        }
        // Runs on every start, not only when the 24-hour check passes.
        getRewardArticleInfo();
    }

    @Override
    public void getAllUrlSuccess(List<UrlBean> list) {
    }

    private List<UrlBean> mBeanList = new ArrayList<>();

    public void setFirstFragment() {
        // Index 1 always yields the home fragment, so the null check never skips it.
        Fragment fragmentByIndex = getFragmentByIndex(1);
        if (fragmentByIndex != null) {
            addFragment(fragmentByIndex);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the WebViews in a fixed order (home, community, welfare, video) whatever tab is
        // visible, and steps back in the first one that has history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mainFragment != null && ((HomeFragment) mainFragment).getHomeFragmentWebview() != null && ((HomeFragment) mainFragment).getHomeFragmentWebview().canGoBack()) {

                ((HomeFragment) mainFragment).getHomeFragmentWebview().goBack();
                // Returning without calling super keeps the activity open after a WebView step
                // back.
                return false;
            } else if (shequFragment != null && ((ShequFragment) shequFragment).getHomeFragmentWebview() != null && ((ShequFragment) shequFragment).getHomeFragmentWebview().canGoBack()) {
                ((ShequFragment) shequFragment).getHomeFragmentWebview().goBack();
                return false;
            } else if (fuliFragment != null && ((FuLiFragment) fuliFragment).getHomeFragmentWebview() != null && ((FuLiFragment) fuliFragment).getHomeFragmentWebview().canGoBack()) {
                ((FuLiFragment) fuliFragment).getHomeFragmentWebview().goBack();
                return false;
            } else if (shipinFragment != null && ((ShiPinFragment) shipinFragment).getHomeFragmentWebview() != null && ((ShiPinFragment) shipinFragment).getHomeFragmentWebview().canGoBack()) {
                ((ShiPinFragment) shipinFragment).getHomeFragmentWebview().goBack();
                return false;
            } else {
                // With no WebView able to go back, the default back handling applies.
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //获取授权
    private void getPermission() {
        MainActivityPermissionsDispatcher.getMultiWithPermissionCheck(this);
    }

    public void getMulti() {
        Log.v("myTag", "getMulti");
    }

    public void multiDenied() {
    }

    /**
     * Shown only when a permission is refused with "don't ask again".
     */
    public void multiNeverAsk() {
        Toast.makeText(this, "已拒绝一个或以上权限，并不再询问", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccessCallback() {
        // Theme set when the load-success callback fires; views already inflated keep their
        // earlier theme.
        setTheme(R.style.AppTheme);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Image picker result: the first chosen item becomes the avatar and its path is saved; an
        // empty path falls back to the default icon.
        if (requestCode == UPLOAD_PICTURE_REQUEST_CODE) {
            // 图片选择结果回调
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);
            if (mediaList != null && mediaList.size() > 0) {
                String imagePath = mediaList.get(0).getPath();
                if (ivTouxiang != null && !TextUtils.isEmpty(imagePath)) {
                    Glide.with(this).load(imagePath).into(ivTouxiang);
                    SharedPreferenceProvider.saveString("LOGIN_ACCOUNT_TOUXIANG", imagePath);
                } else if (ivTouxiang != null) {
                    ivTouxiang.setImageResource(R.drawable.icon_non_login);
                }
            }
        } else if (requestCode == MainActivity.FILE_CHOOSER_RESULT_CODE) {
            // On success each created fragment's pending WebView callback gets the chosen files;
            // the non-home callbacks are cleared here, the home one inside selectH5File.
            if (Activity.RESULT_OK == resultCode) {
                HomeFragment fragment = (HomeFragment) this.mainFragment;
                if (fragment != null) {
                    selectH5File(data, fragment.getHomeFragmentWebview().getValueCallback());
                }
                ShequFragment shequFragment1 = (ShequFragment) this.shequFragment;
                if (shequFragment1 != null) {
                    selectH5File(data, shequFragment1.getHomeFragmentWebview().getValueCallback());
                    shequFragment1.getHomeFragmentWebview().setValueCallback(null);
                }
                FuLiFragment fuLiFragment = (FuLiFragment) this.fuliFragment;
                Log.v("myTag", "fuliFragment1=" + fuLiFragment);
                if (fuLiFragment != null) {
                    selectH5File(data, fuLiFragment.getHomeFragmentWebview().getValueCallback());
                    fuLiFragment.getHomeFragmentWebview().setValueCallback(null);
                }
                ShiPinFragment shiPinFragment = (ShiPinFragment) this.shipinFragment;
                if (shiPinFragment != null) {
                    selectH5File(data, shiPinFragment.getHomeFragmentWebview().getValueCallback());
                    shiPinFragment.getHomeFragmentWebview().setValueCallback(null);
                }
            } else {
                // On cancel each pending callback is answered with null, which a WebView file
                // chooser needs before it can open again; the callbacks are then cleared.
                HomeFragment fragment = (HomeFragment) this.mainFragment;
                if (fragment != null && fragment.getHomeFragmentWebview().getValueCallback() != null) {
                    fragment.getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    fragment.getHomeFragmentWebview().setValueCallback(null);
                }

                ShequFragment shequFragment1 = (ShequFragment) this.shequFragment;
                if (shequFragment1 != null && shequFragment1.getHomeFragmentWebview().getValueCallback() != null) {
                    shequFragment1.getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    shequFragment1.getHomeFragmentWebview().setValueCallback(null);
                }
                FuLiFragment fuLiFragment = (FuLiFragment) this.fuliFragment;
                if (fuLiFragment != null && fuLiFragment.getHomeFragmentWebview().getValueCallback() != null) {
                    fuLiFragment.getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    fuLiFragment.getHomeFragmentWebview().setValueCallback(null);
                }
                ShiPinFragment shiPinFragment = (ShiPinFragment) this.shipinFragment;
                if (shiPinFragment != null && shiPinFragment.getHomeFragmentWebview().getValueCallback() != null) {
                    shiPinFragment.getHomeFragmentWebview().getValueCallback().onReceiveValue(null);
                    shiPinFragment.getHomeFragmentWebview().setValueCallback(null);
                }
            }
        }
    }

    /**
     * Delivers the single Uri parsed from the intent's data string as a one-element array, or,
     * when there is none, every Uri of the clip data (a multiple choice). Exceptions are
     * swallowed, and afterwards the home WebView's callback is cleared.
     */
    public void selectH5File(Intent data, ValueCallback mUploadMessage) {
        // No pending callback means no upload is waiting, so nothing is delivered.
        if (null == mUploadMessage)
            return;
        Uri result = null;
        try {
            String dataStr = data.getDataString();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    // Example: two picked files give an array of two Uris, delivered only when the
                    // intent has no single data string.
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        uris[i] = clipData.getItemAt(i).getUri();
                    }
                    if (dataStr == null) {
                        mUploadMessage.onReceiveValue(uris);
                    }
                }
            }
            if (dataStr != null) {
                result = Uri.parse(dataStr);
                mUploadMessage.onReceiveValue(new Uri[]{result});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((HomeFragment) mainFragment).getHomeFragmentWebview().setValueCallback(null);
    }

    //获取不同的fragment
    public Fragment getFragmentByIndex(int index) {
        // Creates each fragment at most once and returns the cached instance afterwards; indexes
        // outside 1 to 5 return null.
        if (index == 1) {
            if (mainFragment == null) {
                mainFragment = new HomeFragment();
            }
            return mainFragment;
        } else if (index == 2) {
            if (mineFragment == null) {
                mineFragment = new MineFragment();
            }
            return mineFragment;
        } else if (index == 3) {
            if (shequFragment == null) {
                shequFragment = new ShequFragment();
            }
            return shequFragment;
        } else if (index == 4) {
            if (shipinFragment == null) {
                shipinFragment = new ShiPinFragment();
            }
            return shipinFragment;
        } else if (index == 5) {
            if (fuliFragment == null) {
                fuliFragment = new FuLiFragment();
            }
            return fuliFragment;
        }
        return null;
    }

    /**
     * 切换fragment
     *
     * @param fragment
     */
    public void switchFragment(Fragment fragment) {
        try {
            // bActive comes from CommonActivity; while it is false a tab change is ignored and
            // selectFragment stays as it was.
            if (!this.bActive) {
                return;
            }
            // Reselecting the shown fragment would hide and reshow it, so it returns early.
            if (fragment == selectFragment) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            // A fragment already known to the manager, for example one restored after recreation,
            // is shown again instead of being added a second time.
            if (fragment.isAdded() || fragmentManager.getFragments().contains(fragment)) {
                // commitAllowingStateLoss lets the switch go through even after state was saved,
                // at the cost of losing it if the activity is then restored.
                fragmentManager.beginTransaction().hide(selectFragment).show(fragment).commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().hide(selectFragment).add(R.id.centerlayout, fragment).commitAllowingStateLoss();
            }

            // Updated only after a transaction was committed, so a thrown exception leaves the
            // previous selection in place.
            selectFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Adds the first page only once; if it is already attached, selectFragment is left
            // unchanged.
            if (!fragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.centerlayout, fragment).commitAllowingStateLoss();
                selectFragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick({R.id.btn_reward_article_advertise})
    public void myClick(View v) {
        switch (v.getId()) {
            // The reward button shows a rewarded video without the banner-clearing flag, so a
            // reward leads to the article dialog.
            case R.id.btn_reward_article_advertise:
                showArticleAdvertise();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        // Each tab id maps to a fixed index: home 1, mine 2, community 3, video 4, welfare 5.
        switch (radioButtonId) {
            case R.id.rb_shouye:
                switchFragment(getFragmentByIndex(1));
                break;
            case R.id.rb_mine:
                switchFragment(getFragmentByIndex(2));
                break;
            case R.id.rb_shequ:
                switchFragment(getFragmentByIndex(3));
                break;
            case R.id.rb_shipin:
                switchFragment(getFragmentByIndex(4));
                break;
            case R.id.rb_fuli:
                switchFragment(getFragmentByIndex(5));
                break;
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // After the activity is recreated the fragment manager reattaches saved fragments;
        // adopting them here keeps getFragmentByIndex from creating duplicates. A field that is
        // already set is kept.
        if (mainFragment == null && fragment instanceof HomeFragment) {
            mainFragment = fragment;
        }
        if (mineFragment == null && fragment instanceof MineFragment) {
            mineFragment = fragment;
        }
        if (shequFragment == null && fragment instanceof ShequFragment) {
            shequFragment = fragment;
        }
        if (shipinFragment == null && fragment instanceof ShiPinFragment) {
            shipinFragment = fragment;
        }
        if (fuliFragment == null && fragment instanceof FuLiFragment) {
            fuliFragment = fragment;
        }
        super.onAttachFragment(fragment);
    }

    private void getVersionNewest() {
        String url = "https://app.example/version2.json";

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        // A new client per call with 10 s connect and write timeouts and a 20 s read timeout.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Call call = mClient.newCall(request);
        // The callback runs off the UI thread; a failed request is ignored and the check simply
        // runs again on a later start.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        // The version arrives as a string; a non-numeric value or a missing key
                        // throws and is swallowed below, so no dialog appears.
                        int version = Integer.parseInt(jsonObject.getString("version"));
                        String downloadUrl = jsonObject.getString("url");
                        String note = jsonObject.getString("note");

                        // Example: installed version code 5 and "version":"6" gives 5 < 6, so the
                        // dialog is posted to the UI thread; "5" or lower shows nothing.
                        if (SystemUtils.getVersionCode(MainActivity.this) < version) {
                            runOnUiThread(() -> {
                                sureUpdateDilog(downloadUrl, note);
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the connection is released on success, a non-200 code
                    // and parse failure alike.
                    response.close();
                }
            }
        });
    }

    private void getRewardArticleInfo() {
        String url = "https://app.example/fuli2.json";

        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        OkHttpClient mClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        Call call = mClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.code() == 200) {
                        String result = response.body().string();
                        // Expects a JSON array of objects each holding "url" and "note"; one
                        // missing key throws and the whole list is dropped, leaving the stored
                        // list untouched.
                        JSONArray jsonArray = new JSONArray(result);
                        List<RewardArticleBean> rewardArticleBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            RewardArticleBean bean = new RewardArticleBean();
                            String downloadUrl = object.getString("url");
                            String note = object.getString("note");
                            bean.setUrl(downloadUrl);
                            bean.setNote(note);
                            rewardArticleBeans.add(bean);
                        }
                        // An empty array still replaces the stored list with an empty one.
                        MyApplication.setArticleRewardBeanList(rewardArticleBeans);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sureUpdateDilog(String downloadUrl, String note) {
        final IOSDialog iosDilog = new IOSDialog(this, R.style.customDialog, R.layout.ios_dilog_hava_title);
        iosDilog.show();
        // Not cancelable, so the user must choose update or cancel.
        iosDilog.setCancelable(false);
        TextView ok = iosDilog.findViewById(R.id.ok);
        TextView cancel = iosDilog.findViewById(R.id.cancel);
        TextView title = iosDilog.findViewById(R.id.tv_ios_title);
        title.setText("检测到新的版本");
        ok.setText("立即更新");
        final TextView message = iosDilog.findViewById(R.id.tv_ios_message);
        // Appending "" turns a null note into the text "null" rather than failing.
        message.setText(note + "");
        ok.setOnClickListener(v -> {
            iosDilog.dismiss();
            File file = new File(fileName);
            // An older file at the same path is removed so the download does not mix with a
            // previous package.
            if (file.exists()) {
                file.delete();
            }
            // Storage permission is asked only when the user accepts the update; a refusal shows a
            // toast and downloads nothing.
            RxPermissions.getInstance(MainActivity.this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {  // Always true pre-M
                    startDownload(downloadUrl);  // 开始下载apk
                } else {
                    ToastUtil.show("获取手机存储权限被拒绝");
                }
            });


        });

        cancel.setOnClickListener(v -> {
            iosDilog.dismiss();
            // Records the decline time, which initData later checks against the 24-hour window
            // before asking again.
            SPUtil.put(this, SP_VERSIONTIME_CODE, SPUtil.getCurrentTime());
        });


    }


    public void startDownload(String downloadUrl) {
        // The progress dialog is shown before the request starts so inProgress always has a dialog
        // to update.
        showUpdateDialog();
        OkHttpUtils
                .get()
                .url(downloadUrl)
                .build()
                .execute(new FileCallBack(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), downAppName) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show("下载更新包失败");
                        hideUpdateDialog();
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        try {
                            // Example: a finished download moves through this path; a signer
                            // mismatch deletes the file and reports failure instead of installing.
                            updateDialog.setTitle("下载完成");
                            hideUpdateDialog();
                            if (!hasSameSigner(fileName)) {
                                new File(fileName).delete();
                                ToastUtils.show("下载更新包失败");
                                return;
                            }
                            CommonUtils.installAPK(fileName);
                            updateDialog.dismiss();
                            // Nulling the field makes the next showUpdateDialog build a fresh
                            // dialog.
                            updateDialog = null;
                        } catch (Exception e) {
                            hideUpdateDialog();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        Log.d("pro==========", "" + progress);
                        super.inProgress(progress, total, id);
                        // Progress is a fraction from 0 to 1 scaled to the dialog's 0 to 100
                        // range, so 0.42 shows 42.
                        updateDialog.setProgress((int) (progress * 100));
                    }
                });
    }

    private boolean hasSameSigner(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            // Reads the package name and signatures from the file without installing it; a file
            // that cannot be parsed yields null and is rejected.
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            // The downloaded package must carry this app's package name and at least one
            // signature, or the install is refused.
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compares the signature sets, so order and duplicates do not matter: archive [A, B]
            // matches installed [B, A], but [A] does not match [A, B].
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure during the check counts as a mismatch.
            return false;
        }
    }

    //显示更新进度
    private void showUpdateDialog() {

        // One dialog instance is reused across downloads until startDownload clears it after
        // install.
        if (updateDialog == null) {
            updateDialog = new ProgressDialog(this);
            updateDialog.setTitle("正在下载");
            updateDialog.setCancelable(false);
            updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        updateDialog.show();
    }

    //隐藏更新进度条
    private void hideUpdateDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    /**
     * Single rewarded video ad shared by the reward button and the banner-clearing flow.
     */
    private ATRewardVideoAd mRewardVideoAd;//激励文章广告

    private void initRewardArticleAdvertise() {
        mRewardVideoAd = new ATRewardVideoAd(this, "YOUR_PLACEMENT_ID");
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                //激励视频广告加载成功
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                //激励视频广告加载失败
                Log.e(TAG, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                //激励视频广告开始播放
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                //激励视频广告播放结束
                Log.e(TAG, "onRewardedVideoAdPlayEnd:" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                //激励视频广告播放失败
                Log.e(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                //激励视频广告被关闭
                mRewardVideoAd.load();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                //激励视频广告视频被点击
            }

            @Override
            public void onReward(ATAdInfo entity) {
                //激励视频广告达到奖励条件回调
                Log.e(TAG, "onReward:" + entity.toString());
                // The flag tells a banner-clearing request apart from a plain reward; UI work is
                // posted to the UI thread in both cases.
                if (isPlayAdFromClearEvent) {
                    MainActivity.this.runOnUiThread(() -> {

                        clearAllBannerAdvertise();
                        showPlayClearBannerSuccessDialog();
                    });

                    //播放完广告后，修改一段时间内不在播放顶部的广告
                    SharedPreferenceProvider.saveString("CLICK_CLEAR_BANNBER_ADVERTISE_TIME", SPUtil.getCurrentTime());
                    // Cleared so the next reward falls back to the article dialog; only this
                    // branch resets it.
                    isPlayAdFromClearEvent = false;
                    return;
                }
                MainActivity.this.runOnUiThread(() -> showPlayVideoFinishGiftDialog());

            }
        });
        // Starts loading at setup unless an ad is already cached.
        if (!mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.load();
        }
    }

    /**
     * Set by showAdvertiseFromClear and read in onReward to choose which dialog follows a reward.
     */
    private boolean isPlayAdFromClearEvent = false;//是否是点击清除顶部广告条发起激励视频功能

    private void showPlayClearBannerSuccessDialog() {
        final MaterialDialog mateDlg = new CommonDialog.Builder(this).
                customView(R.layout.layout_show_reward_info, false).build();
        // Not cancelable, so only the confirm button closes it.
        mateDlg.setCancelable(false);
        mateDlg.show();
        TextView message = (TextView) mateDlg.findViewById(R.id.tv_ios_message);
        TextView title = (TextView) mateDlg.findViewById(R.id.tv_ios_title);
        title.setVisibility(View.GONE);
        message.setText("所有顶部广告已去除，今日有效，感谢支持!");
        TextView btnCopy = (TextView) mateDlg.findViewById(R.id.tv_copy);
        btnCopy.setText("确认");
        btnCopy.setOnClickListener(v -> {
            mateDlg.dismiss();
        });
    }

    private void showPlayVideoFinishGiftDialog() {
        RewardArticleBean currentRewardArticleBean = null;
        if (MyApplication.getArticleRewardBeanList() != null && MyApplication.getArticleRewardBeanList().size() > 0) {
            // A position of -1 means no article is selected, so the dialog shows an empty note;
            // any other position is read from the stored list as is.
            if (MyApplication.getArticleRewardCurrentPosition() != -1)
                currentRewardArticleBean = (RewardArticleBean) MyApplication.getArticleRewardBeanList().get(MyApplication.getArticleRewardCurrentPosition());

        }
        final MaterialDialog mateDlg = new CommonDialog.Builder(this).
                customView(R.layout.layout_show_reward_info, false).build();
        mateDlg.setCancelable(false);
        mateDlg.show();
        TextView message = (TextView) mateDlg.findViewById(R.id.tv_ios_message);
        TextView btnCopy = (TextView) mateDlg.findViewById(R.id.tv_copy);
        message.setText((currentRewardArticleBean == null ? "" : currentRewardArticleBean.getNote()));
        // A final copy is needed because the click lambda captures it.
        final RewardArticleBean finalRewardArticleBean = currentRewardArticleBean;
        btnCopy.setOnClickListener(v -> {
            mateDlg.dismiss();
            ((ClipboardManager) MainActivity.this.getSystemService(
                    Context.CLIPBOARD_SERVICE)).setText(finalRewardArticleBean == null ? "" : finalRewardArticleBean.getNote());
            ToastUtil.show("复制成功");
        });
    }


    @Override
    public void onDestroy() {
        // Drops the fragment references so a destroyed activity does not keep them.
        mainFragment = null;
        mineFragment = null;
        shequFragment = null;
        fuliFragment = null;
        shipinFragment = null;
        selectFragment = null;
        super.onDestroy();
    }

    public void showArticleAdvertise() {
        // With no ad ready this only starts a load and shows nothing, so the user has to tap again
        // once it has loaded.
        if (mRewardVideoAd.isAdReady()) {
            mRewardVideoAd.show(this);
        } else {
            mRewardVideoAd.load();
        }
    }


    /**
     * Returns the bound reward button, or null before binding.
     */
    public TextView getFreeArticleAdvertiseTextView() {
        if (tvRewardArticleAd == null) {
            return null;
        } else {
            return tvRewardArticleAd;
        }
    }

    //播放广告之后去除所有顶部广告
    public void showAdvertiseFromClear() {
        // Must be set before the ad is shown so onReward sees it.
        isPlayAdFromClearEvent = true;
        showArticleAdvertise();
    }

    public void clearAllBannerAdvertise() {
        // Only fragments already created are asked to drop their banners; pages opened later are
        // not touched here.
        if (mainFragment != null) {
            ((HomeFragment) mainFragment).clearBannerAdvertise();
        }
        if (shipinFragment != null) {
            ((ShiPinFragment) shipinFragment).clearBannerAdvertise();
        }
        if (shequFragment != null) {
            ((ShequFragment) shequFragment).clearBannerAdvertise();
        }
        if (fuliFragment != null) {
            ((FuLiFragment) fuliFragment).clearBannerAdvertise();
        }
    }

}
