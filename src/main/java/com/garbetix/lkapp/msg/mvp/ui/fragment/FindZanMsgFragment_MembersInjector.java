/*
 * Injects a FindMsgPresenter into a FindZanMsgFragment: injectMembers pulls a presenter from the
 * stored provider and passes it, with the fragment, to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindZanMsgFragment_MembersInjector
    implements MembersInjector<FindZanMsgFragment> {
  private final Provider<FindMsgPresenter> mPresenterProvider;

  public FindZanMsgFragment_MembersInjector(Provider<FindMsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindZanMsgFragment> create(
      Provider<FindMsgPresenter> mPresenterProvider) {
    // Static entry point; it wraps the provider in a new injector without checking it for null.
    return new FindZanMsgFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindZanMsgFragment instance) {
    // The provider is only touched here, so a failing binding shows up at injection time rather
    // than at construction.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
