/*
 * Gives a FriendListActivity a FriendPresenter drawn from the stored provider, which is the same
 * presenter type that FriendApplyListActivity receives.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendListActivity_MembersInjector implements MembersInjector<FriendListActivity> {
  private final Provider<FriendPresenter> mPresenterProvider;

  public FriendListActivity_MembersInjector(Provider<FriendPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FriendListActivity> create(
      Provider<FriendPresenter> mPresenterProvider) {
    return new FriendListActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * One get per call. Storing the presenter is delegated to
   * BaseActivity_MembersInjector.injectMPresenter rather than done by a field write in this class.
   */
  @Override
  public void injectMembers(FriendListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
