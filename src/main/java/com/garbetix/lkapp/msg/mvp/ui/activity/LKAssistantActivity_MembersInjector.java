/*
 * Supplies an LKAssistantActivity with a MsgPresenter, fetching one from the stored provider each
 * time injectMembers runs.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LKAssistantActivity_MembersInjector implements MembersInjector<LKAssistantActivity> {
  private final Provider<MsgPresenter> mPresenterProvider;

  public LKAssistantActivity_MembersInjector(Provider<MsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<LKAssistantActivity> create(
      Provider<MsgPresenter> mPresenterProvider) {
    return new LKAssistantActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Hands the fetched presenter to BaseActivity_MembersInjector.injectMPresenter, so the field
   * being set is the one that method writes, not one named here.
   */
  @Override
  public void injectMembers(LKAssistantActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
