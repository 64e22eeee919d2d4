/*
 * Sets the presenter of a NearByActivity. Each injectMembers call takes a NearByPresenter from the
 * stored provider and hands it to the base-activity member injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.NearByPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NearByActivity_MembersInjector implements MembersInjector<NearByActivity> {
  private final Provider<NearByPresenter> mPresenterProvider;

  public NearByActivity_MembersInjector(Provider<NearByPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NearByActivity> create(
      Provider<NearByPresenter> mPresenterProvider) {
    return new NearByActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NearByActivity instance) {
    // The provider is consulted per call, so its scope decides whether the presenter is shared.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
