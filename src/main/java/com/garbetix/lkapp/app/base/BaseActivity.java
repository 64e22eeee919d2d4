package com.garbetix.lkapp.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * MVP base activity: builds the screen's Dagger component (which injects mPresenter), sets the layout
 * initView returns, then runs initData; the presenter is destroyed with the activity. Screens can be
 * closed by swiping from the left edge (swipeBackLayout; some screens turn it off).
 */
public abstract class BaseActivity<P extends IPresenter> extends SwipeBackActivity {
    protected final String TAG = this.getClass().getSimpleName();
    public P mPresenter;

    public abstract void setupActivityComponent(AppComponent appComponent);

    /**
     * The layout id, or 0 when the activity sets its content itself.
     */
    public abstract int initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivityComponent(ArmsUtils.obtainAppComponentFromContext(this));
        int layoutResID = initView(savedInstanceState);
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        mPresenter = null;
    }
}
