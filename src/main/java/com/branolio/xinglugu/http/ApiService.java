package com.branolio.xinglugu.http;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * POSTs body to url and answers the raw response body.
     */
    @POST
    Observable<ResponseBody> getToken(@Url String url, @Body RequestBody body);
}
