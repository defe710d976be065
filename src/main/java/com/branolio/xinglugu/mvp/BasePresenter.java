package com.branolio.xinglugu.mvp;

/**
 * A presenter with its model and view, which CommonActivity hands in; its requests are dropped
 * when the activity goes.
 */
public abstract class BasePresenter<M, V> {
    protected M mModel;
    protected V mView;
    private final RxManager mRxManager = new RxManager();

    void attach(M model, V view) {
        mModel = model;
        mView = view;
    }

    protected RxManager getRxManager() {
        return mRxManager;
    }
}
