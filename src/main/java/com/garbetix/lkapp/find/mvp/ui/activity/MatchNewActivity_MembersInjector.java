/*
 * Supplies each injected MatchNewActivity with a MatchPresenter. It pulls one from the wrapped
 * provider and passes it to the base-activity injector to set mPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchNewActivity_MembersInjector implements MembersInjector<MatchNewActivity> {
  private final Provider<MatchPresenter> mPresenterProvider;

  public MatchNewActivity_MembersInjector(Provider<MatchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MatchNewActivity> create(
      Provider<MatchPresenter> mPresenterProvider) {
    return new MatchNewActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MatchNewActivity instance) {
    // Calls get() on every injection, so the provider's binding decides whether the instance is
    // fresh.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
