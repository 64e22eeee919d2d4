/*
 * Injects a FaceDetectSetUp2Presenter into a FaceDetectSetUp2Activity. The presenter is written
 * through BaseActivity_MembersInjector.injectMPresenter, so it lands in the field inherited from
 * the base activity rather than in a field declared on this activity.
 */
package com.garbetix.lkapp.login.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp2Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceDetectSetUp2Activity_MembersInjector implements MembersInjector<FaceDetectSetUp2Activity> {
  private final Provider<FaceDetectSetUp2Presenter> mPresenterProvider;

  public FaceDetectSetUp2Activity_MembersInjector(
      Provider<FaceDetectSetUp2Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FaceDetectSetUp2Activity> create(
      Provider<FaceDetectSetUp2Presenter> mPresenterProvider) {
    return new FaceDetectSetUp2Activity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FaceDetectSetUp2Activity instance) {
    // A new get() on each injection, so calling it twice replaces the first presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
