/*
 * Lets dependency injection give an EditUserNameActivity its presenter: each injectMembers call
 * takes a TestPresenter from the held provider and hands it to the shared BaseActivity injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditUserNameActivity_MembersInjector implements MembersInjector<EditUserNameActivity> {
  /**
   * Source of the presenter, queried again on each injectMembers call. Sharing across activities
   * therefore follows the provider's scope.
   */
  private final Provider<TestPresenter> mPresenterProvider;

  public EditUserNameActivity_MembersInjector(Provider<TestPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditUserNameActivity> create(
      Provider<TestPresenter> mPresenterProvider) {
    return new EditUserNameActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditUserNameActivity instance) {
    // Sets the presenter field that belongs to the base activity, using
    // BaseActivity_MembersInjector so that this class holds no field logic.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
