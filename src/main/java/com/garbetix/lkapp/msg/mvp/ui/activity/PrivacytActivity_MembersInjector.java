/*
 * Gives a PrivacytActivity a PrivacyPresenter taken from the stored provider on each injectMembers
 * call.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacytActivity_MembersInjector implements MembersInjector<PrivacytActivity> {
  private final Provider<PrivacyPresenter> mPresenterProvider;

  public PrivacytActivity_MembersInjector(Provider<PrivacyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PrivacytActivity> create(
      Provider<PrivacyPresenter> mPresenterProvider) {
    return new PrivacytActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Delegates the actual field write to BaseActivity_MembersInjector.injectMPresenter after a
   * single get on the provider.
   */
  @Override
  public void injectMembers(PrivacytActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
