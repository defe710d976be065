/*
 * Requests the URL list by serializing a TokenBean holding a username and password into a JSON
 * request body with Gson. The body goes through the model's getAllUrlModel, and the resulting
 * subscription is registered with the RxManager. When a response arrives, a Code of 200 turns the
 * JSON array under Detail into UrlBean objects and passes them to the view's getAllUrlSuccess. Any
 * other code shows the msg field as a toast, and network errors are left to the base listener's
 * handling.
 */
package com.branolio.xinglugu.activity.main;

import com.google.gson.Gson;
import com.branolio.xinglugu.bean.TokenBean;
import com.branolio.xinglugu.bean.UrlBean;
import com.branolio.xinglugu.mvp.net.NetWorkCodeException;
import com.branolio.xinglugu.mvp.net.RxObservableListener;
import com.branolio.xinglugu.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainP extends IMain.MainP {
    @Override
    void getAllUrlResponse() {
        TokenBean bean=new TokenBean();
        bean.setUsername("user@example.com");
        bean.setPassword("YOUR_PASSWORD");
        String content = new Gson().toJson(bean);
         // 利用Okhttp来进行网络请求
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                content);

        // The subscription is registered through getRxManager, and mView is handed to the
        // listener's base class.
        getRxManager().addObserver(mModel.getAllUrlModel("https://api.example/wp-json/jwt-auth/v1/token",body)
                ,new RxObservableListener<ResponseBody>(mView){
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try {
                            // OkHttp's string() consumes the body, so it is read once and parsed
                            // from the stored text.
                            String result=responseBody.string();
                            JSONObject object=new JSONObject(result);
                            if (200==object.getInt("Code")){
                                // 成功的返回
                                JSONArray jsonArray=new JSONArray(object.getString("Detail"));
                                List<UrlBean> urlList=new ArrayList<>();
                                if (jsonArray.length()>0){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        UrlBean bean=new Gson().fromJson(
                                                jsonArray.get(i).toString(),UrlBean.class);
                                        urlList.add(bean);
                                    }
                                }
                                mView.getAllUrlSuccess(urlList);
                            }else {
                                // 其他错误处理
                                ToastUtil.show(object.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onNetError(NetWorkCodeException.ResponseThrowable responseThrowable) {
                        super.onNetError(responseThrowable);
                    }
                });
    }
}
