/*
 * Injects a PublishVideoPresenter into a PublishVideoActivity. The provider passed to create() is
 * kept, and every injectMembers call draws one presenter and routes it through the base-activity
 * injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.PublishVideoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishVideoActivity_MembersInjector implements MembersInjector<PublishVideoActivity> {
  private final Provider<PublishVideoPresenter> mPresenterProvider;

  public PublishVideoActivity_MembersInjector(Provider<PublishVideoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PublishVideoActivity> create(
      Provider<PublishVideoPresenter> mPresenterProvider) {
    return new PublishVideoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PublishVideoActivity instance) {
    // The provider is queried on each call, so whether presenters are reused depends on its
    // binding.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
