// Stand-in for MVPArms 2.5 (com.jess.arms, not served): Dagger's generated injector of BaseFragment's presenter.
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

/**
 * The project's committed *_MembersInjector files call it.
 */
public final class BaseFragment_MembersInjector {

    private BaseFragment_MembersInjector() {
    }

    public static <P extends IPresenter> void injectMPresenter(BaseFragment<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
