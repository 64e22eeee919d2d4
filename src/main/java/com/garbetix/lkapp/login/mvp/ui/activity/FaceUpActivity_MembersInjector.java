/*
 * Puts a FaceUpPresenter, taken from its provider, into the presenter field that FaceUpActivity
 * inherits from its base activity, using the base class's static injector.
 */
package com.garbetix.lkapp.login.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.mvp.presenter.FaceUpPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceUpActivity_MembersInjector implements MembersInjector<FaceUpActivity> {
  private final Provider<FaceUpPresenter> mPresenterProvider;

  public FaceUpActivity_MembersInjector(Provider<FaceUpPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FaceUpActivity> create(
      Provider<FaceUpPresenter> mPresenterProvider) {
    return new FaceUpActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FaceUpActivity instance) {
    // The presenter is resolved at injection time, so the provider's scoping decides whether it is
    // shared.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
