/*
 * Gives a FindMsgActivity its FindMsgPresenter, drawing one value from the stored provider on
 * every injectMembers call.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindMsgActivity_MembersInjector implements MembersInjector<FindMsgActivity> {
  private final Provider<FindMsgPresenter> mPresenterProvider;

  public FindMsgActivity_MembersInjector(Provider<FindMsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindMsgActivity> create(
      Provider<FindMsgPresenter> mPresenterProvider) {
    return new FindMsgActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * Calls get once per injection, then hands the result to
   * BaseActivity_MembersInjector.injectMPresenter, which performs the actual field write.
   */
  @Override
  public void injectMembers(FindMsgActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
