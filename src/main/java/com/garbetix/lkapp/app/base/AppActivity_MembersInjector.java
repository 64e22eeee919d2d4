/*
 * Dagger members injector for AppActivity: each injectMembers call asks the provider for a
 * presenter and stores it through BaseActivity_MembersInjector.injectMPresenter, and create is the
 * static factory that wraps a provider in a new injector.
 */
package com.garbetix.lkapp.app.base;

import com.jess.arms.mvp.IPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppActivity_MembersInjector<P extends IPresenter>
        implements MembersInjector<AppActivity<P>> {

    private final Provider<P> mPresenterProvider;

    public AppActivity_MembersInjector(Provider<P> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }

    public static <P extends IPresenter> MembersInjector<AppActivity<P>> create(
            Provider<P> mPresenterProvider) {
        return new AppActivity_MembersInjector<P>(mPresenterProvider);
    }

    @Override
    public void injectMembers(AppActivity<P> instance) {
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    }

}
