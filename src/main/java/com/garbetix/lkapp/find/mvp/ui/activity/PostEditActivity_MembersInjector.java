/*
 * Gives a PostEditActivity its PostEditPresenter. create() stores the provider, and injectMembers
 * takes one presenter from it and sets mPresenter through the base-activity injector.
 */
package com.garbetix.lkapp.find.mvp.ui.activity;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.presenter.PostEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostEditActivity_MembersInjector implements MembersInjector<PostEditActivity> {
  private final Provider<PostEditPresenter> mPresenterProvider;

  public PostEditActivity_MembersInjector(Provider<PostEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<PostEditActivity> create(
      Provider<PostEditPresenter> mPresenterProvider) {
    return new PostEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(PostEditActivity instance) {
    // get() is invoked per injection, so instance sharing across activities follows the provider's
    // scope.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
