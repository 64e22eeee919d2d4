/*
 * Lets dependency injection give a FindDetailActivity its presenter: each injectMembers call takes
 * a FindDetailPresenter from the held provider and passes it to the shared BaseActivity injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.FindDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindDetailActivity_MembersInjector implements MembersInjector<FindDetailActivity> {
  /**
   * Provider of FindDetailPresenter, read once on every injectMembers call. Its scope decides
   * whether a fresh presenter is made each time.
   */
  private final Provider<FindDetailPresenter> mPresenterProvider;

  public FindDetailActivity_MembersInjector(Provider<FindDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindDetailActivity> create(
      Provider<FindDetailPresenter> mPresenterProvider) {
    return new FindDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindDetailActivity instance) {
    // Delegates to BaseActivity_MembersInjector, which assigns the presenter field declared on the
    // base activity.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
