package com.branolio.xinglugu.mvp.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp with the RxJava 2 adapter. The services take full URLs, so the base URL
 * only completes the builder.
 */
public class RetrofitManager {
    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static <T> T getApiService(Class<T> service) {
        return RETROFIT.create(service);
    }
}
