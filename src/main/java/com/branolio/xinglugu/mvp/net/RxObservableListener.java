/*
 * The default observer ignores results and completion unless overridden, and maps every error to a
 * ResponseThrowable that is logged with its code.
 */
package com.branolio.xinglugu.mvp.net;

import android.util.Log;

import com.branolio.xinglugu.mvp.BaseView;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer of one request made for a view; its failures reach onNetError.
 */
public class RxObservableListener<T> extends DisposableObserver<T> {
    public RxObservableListener(BaseView view) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        // An overriding onNetError gets the HTTP status, or -1 for failures that are not HTTP
        // error responses, such as timeouts.
        onNetError(NetWorkCodeException.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public void onNetError(NetWorkCodeException.ResponseThrowable responseThrowable) {
        Log.w("RxObservableListener", "request failed, code " + responseThrowable.code, responseThrowable);
    }
}
