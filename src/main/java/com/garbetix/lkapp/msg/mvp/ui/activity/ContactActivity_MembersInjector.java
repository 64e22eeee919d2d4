/*
 * Supplies a ContactActivity with its ContactPresenter, taking one from the stored provider each
 * time injectMembers runs.
 */
package com.garbetix.lkapp.msg.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.mvp.presenter.ContactPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactActivity_MembersInjector implements MembersInjector<ContactActivity> {
  private final Provider<ContactPresenter> mPresenterProvider;

  public ContactActivity_MembersInjector(Provider<ContactPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ContactActivity> create(
      Provider<ContactPresenter> mPresenterProvider) {
    return new ContactActivity_MembersInjector(mPresenterProvider);
  }

  /**
   * The assignment is passed to BaseActivity_MembersInjector.injectMPresenter rather than done
   * here, so any change to where the presenter is stored belongs in that class.
   */
  @Override
  public void injectMembers(ContactActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
