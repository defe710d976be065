/*
 * Sets the order every screen runs on create: layout, ButterKnife binding, the optional model and
 * presenter made by reflection, then initView and initData, so views are bound before either init
 * method runs. On destroy, the presenter's requests are dropped before the views are unbound.
 */
package com.branolio.xinglugu.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base screen: sets getlayoutResID()'s layout, binds its views, creates the model and presenter
 * that the subclass names in its type arguments (none without them), then calls initView() and
 * initData(). bActive is true while resumed.
 */
public abstract class CommonActivity<M extends BaseModel, P extends BasePresenter> extends AppCompatActivity {
    public M mModel;
    public P mPresenter;
    protected boolean bActive;
    private Unbinder unbinder;

    protected abstract int getlayoutResID();

    public abstract void initView();

    public abstract void initData();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getlayoutResID());
        unbinder = ButterKnife.bind(this);
        Class<?> cls = getClass();
        // Climbs to the direct subclass of CommonActivity, so a screen two levels down, such as
        // HistoryActivity, is checked for type arguments at the level just below CommonActivity.
        while (cls.getSuperclass() != CommonActivity.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        // A raw subclass such as ShouCangActivity gives a plain Class here, so mModel and
        // mPresenter stay null.
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            try {
                // newInstance needs an accessible no-argument constructor on a concrete class;
                // without one the failure becomes an IllegalStateException and the screen does not
                // open.
                mModel = ((Class<M>) args[0]).newInstance();
                mPresenter = ((Class<P>) args[1]).newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            mPresenter.attach(mModel, this);
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so bActive is already false while the pause runs.
        bActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null for any screen declared without type arguments.
        if (mPresenter != null) {
            mPresenter.getRxManager().clear();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}
