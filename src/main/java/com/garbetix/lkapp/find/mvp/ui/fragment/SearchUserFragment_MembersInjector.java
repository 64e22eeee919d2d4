/*
 * Injects SearchUserFragment with a SearchPresenter, the same presenter type as
 * SearchTopicFragment, taken from the stored Provider on each injectMembers call and passed to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchUserFragment_MembersInjector implements MembersInjector<SearchUserFragment> {
  private final Provider<SearchPresenter> mPresenterProvider;

  public SearchUserFragment_MembersInjector(Provider<SearchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchUserFragment> create(
      Provider<SearchPresenter> mPresenterProvider) {
    return new SearchUserFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchUserFragment instance) {
    // A new get() per injection; whether instances repeat is up to the provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
