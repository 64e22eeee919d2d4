/*
 * Gives an InputphoneActivity its InputphonePresenter by delegating to
 * BaseActivity_MembersInjector.injectMPresenter, so the value lives in the presenter field the
 * activity inherits from its base activity.
 */
package com.garbetix.lkapp.login.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.mvp.presenter.InputphonePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InputphoneActivity_MembersInjector implements MembersInjector<InputphoneActivity> {
  private final Provider<InputphonePresenter> mPresenterProvider;

  public InputphoneActivity_MembersInjector(Provider<InputphonePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InputphoneActivity> create(
      Provider<InputphonePresenter> mPresenterProvider) {
    return new InputphoneActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InputphoneActivity instance) {
    // Each call asks the provider again and overwrites any presenter already stored.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
