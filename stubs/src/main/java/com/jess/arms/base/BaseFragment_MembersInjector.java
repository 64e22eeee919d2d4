// Stand-in for the Dagger-generated injector of MVPArms' BaseFragment (com.jess.arms, not served): the project's
// committed *_MembersInjector files call it to set the presenter.
package com.jess.arms.base;

import com.jess.arms.mvp.IPresenter;

public final class BaseFragment_MembersInjector {

    private BaseFragment_MembersInjector() {
    }

    public static <P extends IPresenter> void injectMPresenter(BaseFragment<P> instance, P mPresenter) {
        instance.mPresenter = mPresenter;
    }
}
