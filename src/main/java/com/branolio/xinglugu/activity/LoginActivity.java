/*
 * Reads an account and password from two fields, posts them as a JSON body and parses the raw
 * reply by hand instead of through a bean. RxManager runs the request on a background thread and
 * delivers callbacks on the main thread, so onNext can touch views and finish the screen.
 * onDestroy clears the manager, so a pending request sends no callback to a finished screen.
 */
package com.branolio.xinglugu.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.branolio.xinglugu.R;
import com.branolio.xinglugu.bean.TokenBean;
import com.branolio.xinglugu.http.ApiService;
import com.branolio.xinglugu.mvp.BaseView;
import com.branolio.xinglugu.mvp.CommonActivity;
import com.branolio.xinglugu.mvp.RxManager;
import com.branolio.xinglugu.mvp.net.NetWorkCodeException;
import com.branolio.xinglugu.mvp.net.RetrofitManager;
import com.branolio.xinglugu.mvp.net.RxObservableListener;
import com.branolio.xinglugu.utils.SharedPreferenceProvider;
import com.branolio.xinglugu.utils.ToastUtil;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Signs in at the token endpoint. Code 200 keeps LOGIN_ACCOUNT and returns 301 with "name" and
 * "avatar_url"; another Code shows the server's msg.
 */
public class LoginActivity extends CommonActivity implements BaseView {
    /**
     * This screen's own manager, because it names no model or presenter type and CommonActivity
     * therefore creates no presenter.
     */
    private final RxManager rxManager = new RxManager();
    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.common_content_tv)).setText("登录");
        findViewById(R.id.common_back_iv).setOnClickListener(v -> finish());
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    @Override
    public void initData() {
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty input stops here with a toast and sends no request; an account of only spaces
        // counts as empty after the trim.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入账号和密码");
            return;
        }
        TokenBean bean = new TokenBean();
        bean.setUsername(account);
        bean.setPassword(password);
        // Gson writes the bean's two private fields by name, giving a JSON object with "username"
        // and "password" keys.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
        rxManager.addObserver(RetrofitManager.getApiService(ApiService.class)
                .getToken("https://api.example/wp-json/jwt-auth/v1/token", body), new RxObservableListener<ResponseBody>(this) {
            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    JSONObject object = new JSONObject(responseBody.string());
                    // The key is "Code" with a capital C; if it is missing or not a number, getInt
                    // throws and the catch shows the generic failure toast.
                    if (200 == object.getInt("Code")) {
                        // Written before the result is set, so LOGIN_ACCOUNT is already stored
                        // when the caller gets result code 301.
                        SharedPreferenceProvider.saveString("LOGIN_ACCOUNT", account);
                        Intent data = new Intent();
                        data.putExtra("name", account);
                        // Nothing here writes LOGIN_ACCOUNT_TOUXIANG, so this extra is null unless
                        // another screen has stored it.
                        data.putExtra("avatar_url", SharedPreferenceProvider.getString("LOGIN_ACCOUNT_TOUXIANG"));
                        setResult(301, data);
                        finish();
                    } else {
                        ToastUtil.show(object.getString("msg"));
                    }
                } catch (Exception e) {
                    // Reached when reading the body or parsing the JSON fails; no result is set,
                    // so the screen stays open.
                    ToastUtil.show("登录失败");
                }
            }

            @Override
            public void onNetError(NetWorkCodeException.ResponseThrowable responseThrowable) {
                // super logs the failure with the HTTP status, or -1 when there is no HTTP
                // response.
                super.onNetError(responseThrowable);
                ToastUtil.show("登录失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        rxManager.clear();
        super.onDestroy();
    }
}
