/*
 * Gives a FaceDetectSetUp1Activity its FaceDetectSetUp1Presenter. injectMembers takes one
 * presenter from the provider and hands it to BaseActivity_MembersInjector.injectMPresenter, which
 * stores it in the presenter field the activity inherits from its base class.
 */
package com.garbetix.lkapp.login.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp1Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceDetectSetUp1Activity_MembersInjector implements MembersInjector<FaceDetectSetUp1Activity> {
  private final Provider<FaceDetectSetUp1Presenter> mPresenterProvider;

  public FaceDetectSetUp1Activity_MembersInjector(
      Provider<FaceDetectSetUp1Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FaceDetectSetUp1Activity> create(
      Provider<FaceDetectSetUp1Presenter> mPresenterProvider) {
    return new FaceDetectSetUp1Activity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FaceDetectSetUp1Activity instance) {
    // The provider is queried on every call, so injecting again replaces the stored presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
