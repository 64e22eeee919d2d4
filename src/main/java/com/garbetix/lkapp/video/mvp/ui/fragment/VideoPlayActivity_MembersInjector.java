/*
 * Sets a VideoRecommendPresenter as the presenter of a VideoPlayActivity, drawing one from the
 * provider each time injectMembers runs.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VideoPlayActivity_MembersInjector
    implements MembersInjector<VideoPlayActivity> {
  private final Provider<VideoRecommendPresenter> mPresenterProvider;

  public VideoPlayActivity_MembersInjector(
      Provider<VideoRecommendPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoPlayActivity> create(
      Provider<VideoRecommendPresenter> mPresenterProvider) {
    return new VideoPlayActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoPlayActivity instance) {
    // The field belongs to the app's own base activity, so that class's static setter assigns it;
    // the type supplied is the recommend presenter, the same one the recommend fragment receives.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
