/*
 * Defines the MVP contracts for the main screen. The model returns a raw response body as an
 * Observable for a URL and request body, and the view receives a list of UrlBean items through
 * getAllUrlSuccess.
 */
package com.branolio.xinglugu.activity.main;

import com.branolio.xinglugu.bean.UrlBean;
import com.branolio.xinglugu.mvp.BaseModel;
import com.branolio.xinglugu.mvp.BasePresenter;
import com.branolio.xinglugu.mvp.BaseView;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface IMain {
    interface IMainV extends BaseView {
         void getAllUrlSuccess(List<UrlBean> listSaleBeans);

    }

    interface IMainM extends BaseModel {
        Observable<ResponseBody> getAllUrlModel(String url, RequestBody body);

    }

    abstract class MainP extends BasePresenter<IMainM, IMainV> {
        abstract void getAllUrlResponse();
    }
}
