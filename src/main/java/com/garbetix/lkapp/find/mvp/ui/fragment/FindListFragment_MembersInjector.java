/*
 * Injects FindListFragment: it holds a Provider of FindListPresenter, and each injectMembers call
 * asks it for a presenter and hands that with the fragment to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.find.mvp.presenter.FindListPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindListFragment_MembersInjector implements MembersInjector<FindListFragment> {
  private final Provider<FindListPresenter> mPresenterProvider;

  public FindListFragment_MembersInjector(Provider<FindListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindListFragment> create(
      Provider<FindListPresenter> mPresenterProvider) {
    return new FindListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindListFragment instance) {
    // A fresh get() runs on every injection; sharing of presenters is decided by the provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
