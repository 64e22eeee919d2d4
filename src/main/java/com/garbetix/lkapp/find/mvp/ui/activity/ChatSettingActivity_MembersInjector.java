/*
 * Lets dependency injection give a ChatSettingActivity its presenter: each injectMembers call
 * takes a TestPresenter from the held provider and passes it to the shared BaseActivity injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatSettingActivity_MembersInjector implements MembersInjector<ChatSettingActivity> {
  /**
   * Provider read on every injectMembers call. Whether instances are shared depends on how the
   * provider is scoped.
   */
  private final Provider<TestPresenter> mPresenterProvider;

  public ChatSettingActivity_MembersInjector(Provider<TestPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatSettingActivity> create(
      Provider<TestPresenter> mPresenterProvider) {
    return new ChatSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChatSettingActivity instance) {
    // Assigns the base activity's presenter field through BaseActivity_MembersInjector instead of
    // setting it here.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
