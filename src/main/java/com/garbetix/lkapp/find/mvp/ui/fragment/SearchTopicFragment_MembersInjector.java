/*
 * Injects SearchTopicFragment: it keeps a Provider of SearchPresenter, and each injectMembers call
 * takes a presenter from it and passes it with the fragment to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchTopicFragment_MembersInjector implements MembersInjector<SearchTopicFragment> {
  private final Provider<SearchPresenter> mPresenterProvider;

  public SearchTopicFragment_MembersInjector(Provider<SearchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchTopicFragment> create(
      Provider<SearchPresenter> mPresenterProvider) {
    return new SearchTopicFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchTopicFragment instance) {
    // Each injection calls get() again, so presenter sharing depends on the provider's scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
