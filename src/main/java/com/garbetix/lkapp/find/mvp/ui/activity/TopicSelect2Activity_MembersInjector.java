/*
 * Injects a TopicSelect2Presenter into a TopicSelect2Activity. The wrapped provider yields one
 * presenter per injectMembers call, and the base-activity injector assigns it to the mPresenter
 * member.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelect2Presenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSelect2Activity_MembersInjector implements MembersInjector<TopicSelect2Activity> {
  private final Provider<TopicSelect2Presenter> mPresenterProvider;

  public TopicSelect2Activity_MembersInjector(Provider<TopicSelect2Presenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TopicSelect2Activity> create(
      Provider<TopicSelect2Presenter> mPresenterProvider) {
    return new TopicSelect2Activity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TopicSelect2Activity instance) {
    // get() runs on every injection, so whether instances are shared depends on how the provider
    // is bound.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
