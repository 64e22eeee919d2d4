/*
 * Injects TopicDetailFragment: it holds a Provider of TopicDetailPresenter, and each injectMembers
 * call obtains a presenter from it and passes it with the fragment to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.find.mvp.presenter.TopicDetailPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicDetailFragment_MembersInjector implements MembersInjector<TopicDetailFragment> {
  private final Provider<TopicDetailPresenter> mPresenterProvider;

  public TopicDetailFragment_MembersInjector(Provider<TopicDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TopicDetailFragment> create(
      Provider<TopicDetailPresenter> mPresenterProvider) {
    return new TopicDetailFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TopicDetailFragment instance) {
    // get() is invoked once for every injection, so presenter reuse is governed by the provider.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
