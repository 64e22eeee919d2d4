/*
 * Fills the mPresenter member of a SearchMsgActivity with a TestPresenter. Each injection draws
 * one from the stored provider and uses the base-activity injector to assign it.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchMsgActivity_MembersInjector implements MembersInjector<SearchMsgActivity> {
  private final Provider<TestPresenter> mPresenterProvider;

  public SearchMsgActivity_MembersInjector(Provider<TestPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchMsgActivity> create(
      Provider<TestPresenter> mPresenterProvider) {
    return new SearchMsgActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchMsgActivity instance) {
    // get() runs per injection, so the provider's scope decides whether instances repeat.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
