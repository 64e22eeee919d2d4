/*
 * Sets the TopicSelectPresenter of a TopicSelectActivity. create() keeps the provider, and each
 * injectMembers call draws one presenter and passes it to the base-activity injector for
 * assignment.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelectPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSelectActivity_MembersInjector implements MembersInjector<TopicSelectActivity> {
  private final Provider<TopicSelectPresenter> mPresenterProvider;

  public TopicSelectActivity_MembersInjector(Provider<TopicSelectPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TopicSelectActivity> create(
      Provider<TopicSelectPresenter> mPresenterProvider) {
    return new TopicSelectActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TopicSelectActivity instance) {
    // The provider is asked per injection, so reuse of the presenter follows the provider's scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
