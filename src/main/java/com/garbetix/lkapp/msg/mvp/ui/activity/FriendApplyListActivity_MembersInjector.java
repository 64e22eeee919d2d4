/*
 * Gives a FriendApplyListActivity a FriendPresenter, the same presenter type that
 * FriendListActivity_MembersInjector supplies, taking one from the provider per injectMembers
 * call.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendApplyListActivity_MembersInjector implements MembersInjector<FriendApplyListActivity> {
  private final Provider<FriendPresenter> mPresenterProvider;

  public FriendApplyListActivity_MembersInjector(Provider<FriendPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FriendApplyListActivity> create(
      Provider<FriendPresenter> mPresenterProvider) {
    return new FriendApplyListActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * The provider is not checked for null, and the write is delegated to
   * BaseActivity_MembersInjector.injectMPresenter.
   */
  @Override
  public void injectMembers(FriendApplyListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
