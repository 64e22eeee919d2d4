/*
 * Injects a MsgPresenter into a MsgFragment by taking one from the stored provider and passing it,
 * with the fragment, to BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.msg.mvp.ui.fragment;

import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MsgFragment_MembersInjector implements MembersInjector<MsgFragment> {
  private final Provider<MsgPresenter> mPresenterProvider;

  public MsgFragment_MembersInjector(Provider<MsgPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MsgFragment> create(
      Provider<MsgPresenter> mPresenterProvider) {
    // Wraps the provider without touching it; no presenter is made until injection.
    return new MsgFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MsgFragment instance) {
    // Asks the provider anew on each injection, so sharing depends on the binding's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
