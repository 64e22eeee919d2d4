/*
 * Dagger members injector for AppFragment that, on each injectMembers call, takes a presenter from
 * the provider and sets it with the framework's BaseFragment_MembersInjector. The provider is
 * asked on every injection, so whether fragments share a presenter depends on the provider's
 * scope.
 */
package com.garbetix.lkapp.app.base;

import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.mvp.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppFragment_MembersInjector<P extends IPresenter>
        implements MembersInjector<AppFragment<P>> {

    private final Provider<P> mPresenterProvider;

    public AppFragment_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends IPresenter> MembersInjector<AppFragment<P>> create(
            Provider<P> mPresenterProvider) {
        return new AppFragment_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(AppFragment<P> instance) {
        BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
