/*
 * Puts a MsgPresenter into a ChildFragment for Dagger: injectMembers takes one from the stored
 * provider and passes it, with the fragment, to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChildFragment_MembersInjector
    implements MembersInjector<ChildFragment> {
  /**
   * Held for the injector's lifetime and read once per injectMembers call.
   */
  private final Provider<MsgPresenter> mPresenterProvider;

  public ChildFragment_MembersInjector(Provider<MsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChildFragment> create(
      Provider<MsgPresenter> mPresenterProvider) {
    return new ChildFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChildFragment instance) {
    // The provider is asked on every call, so whether fragments share one presenter depends on how
    // the MsgPresenter binding is scoped, not on this class.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
