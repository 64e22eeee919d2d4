/*
 * Injects a FindMsgPresenter into a FindCommentMsgFragment: each injectMembers call gets a
 * presenter from the stored provider and hands it, with the fragment, to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindCommentMsgFragment_MembersInjector
    implements MembersInjector<FindCommentMsgFragment> {
  /**
   * Same presenter type as the follow and zan fragment injectors use.
   */
  private final Provider<FindMsgPresenter> mPresenterProvider;

  public FindCommentMsgFragment_MembersInjector(Provider<FindMsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindCommentMsgFragment> create(
      Provider<FindMsgPresenter> mPresenterProvider) {
    return new FindCommentMsgFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindCommentMsgFragment instance) {
    // A new get() per injection; sharing of instances between these fragments is left to the
    // binding's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
