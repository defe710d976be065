/*
 * Returns the token call from the Retrofit-built ApiService as an Observable of the raw response
 * body for the given URL and request body.
 */
package com.branolio.xinglugu.activity.main;

import com.branolio.xinglugu.http.ApiService;
import com.branolio.xinglugu.mvp.net.RetrofitManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class MainM implements IMain.IMainM {
    @Override
    public Observable<ResponseBody> getAllUrlModel(String url,RequestBody object) {
        return RetrofitManager.getApiService(ApiService.class)
                .getToken(url,object);
    }
}
