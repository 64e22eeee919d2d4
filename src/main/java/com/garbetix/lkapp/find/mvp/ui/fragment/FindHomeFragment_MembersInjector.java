/*
 * Injects FindHomeFragment: it keeps a Provider of FindHomePresenter and, on each injectMembers
 * call, takes a presenter from it and passes it with the fragment to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.find.mvp.presenter.FindHomePresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindHomeFragment_MembersInjector implements MembersInjector<FindHomeFragment> {
  private final Provider<FindHomePresenter> mPresenterProvider;

  public FindHomeFragment_MembersInjector(Provider<FindHomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindHomeFragment> create(
      Provider<FindHomePresenter> mPresenterProvider) {
    return new FindHomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindHomeFragment instance) {
    // get() is called once per injection, so whether fragments share a presenter depends on the
    // provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
