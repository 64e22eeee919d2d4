/*
 * Injects a FindMsgPresenter into a FindFollowMsgFragment by asking the stored provider for one
 * and passing it, with the fragment, to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindFollowMsgFragment_MembersInjector
    implements MembersInjector<FindFollowMsgFragment> {
  /**
   * The provider is kept and queried lazily, so nothing is built until a fragment is injected.
   */
  private final Provider<FindMsgPresenter> mPresenterProvider;

  public FindFollowMsgFragment_MembersInjector(Provider<FindMsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindFollowMsgFragment> create(
      Provider<FindMsgPresenter> mPresenterProvider) {
    return new FindFollowMsgFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindFollowMsgFragment instance) {
    // Called once per fragment instance; injecting the same fragment twice asks the provider twice
    // and replaces the earlier presenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
