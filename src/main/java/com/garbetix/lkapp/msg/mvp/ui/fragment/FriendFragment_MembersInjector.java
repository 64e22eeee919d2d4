/*
 * Supplies a FriendFragment with a MsgPresenter: on injectMembers the stored provider yields a
 * presenter that is handed, with the fragment, to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendFragment_MembersInjector
    implements MembersInjector<FriendFragment> {
  private final Provider<MsgPresenter> mPresenterProvider;

  public FriendFragment_MembersInjector(Provider<MsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FriendFragment> create(
      Provider<MsgPresenter> mPresenterProvider) {
    // Equivalent to the public constructor; both just store the provider.
    return new FriendFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FriendFragment instance) {
    // get() runs on each call, so presenter reuse across fragments comes from the MsgPresenter
    // binding's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
