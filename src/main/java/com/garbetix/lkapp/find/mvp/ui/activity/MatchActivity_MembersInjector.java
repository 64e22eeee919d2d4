/*
 * Injects a MatchPresenter into a MatchActivity. create() wraps the provider, and each
 * injectMembers call takes one presenter from it for the base-activity injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchActivity_MembersInjector implements MembersInjector<MatchActivity> {
  private final Provider<MatchPresenter> mPresenterProvider;

  public MatchActivity_MembersInjector(Provider<MatchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MatchActivity> create(
      Provider<MatchPresenter> mPresenterProvider) {
    return new MatchActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MatchActivity instance) {
    // get() runs once per injection, so the provider's scope decides whether activities share a
    // presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
