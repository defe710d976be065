package com.branolio.xinglugu.mvp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes requests on a background thread, delivers on the main thread, and drops them all on
 * clear().
 */
public class RxManager {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public <T> void addObserver(Observable<T> observable, DisposableObserver<T> observer) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void clear() {
        disposables.clear();
    }
}
