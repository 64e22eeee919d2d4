/*
 * Supplies a PrivacySettingtActivity with a PrivacyPresenter, the same presenter type
 * PrivacytActivity_MembersInjector uses, drawing one from the provider per call.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacySettingtActivity_MembersInjector implements MembersInjector<PrivacySettingtActivity> {
  private final Provider<PrivacyPresenter> mPresenterProvider;

  public PrivacySettingtActivity_MembersInjector(Provider<PrivacyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PrivacySettingtActivity> create(
      Provider<PrivacyPresenter> mPresenterProvider) {
    return new PrivacySettingtActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Fetches once and passes the presenter to BaseActivity_MembersInjector.injectMPresenter. A null
   * provider stored at construction fails only here.
   */
  @Override
  public void injectMembers(PrivacySettingtActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
