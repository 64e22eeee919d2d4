/*
 * Supplies a TempMsgActivity with a TempMsgPresenter obtained from the stored provider every time
 * injectMembers runs.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.TempMsgPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TempMsgActivity_MembersInjector implements MembersInjector<TempMsgActivity> {
  private final Provider<TempMsgPresenter> mPresenterProvider;

  public TempMsgActivity_MembersInjector(Provider<TempMsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TempMsgActivity> create(
      Provider<TempMsgPresenter> mPresenterProvider) {
    return new TempMsgActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * If the provider is a TempMsgPresenter_Factory, each get here builds and fully injects a new
   * presenter before BaseActivity_MembersInjector.injectMPresenter stores it.
   */
  @Override
  public void injectMembers(TempMsgActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
