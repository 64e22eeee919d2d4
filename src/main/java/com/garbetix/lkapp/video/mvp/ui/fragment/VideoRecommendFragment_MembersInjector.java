/*
 * Sets a VideoRecommendPresenter as the presenter of a VideoRecommendFragment, drawing a value
 * from the provider each time injectMembers runs.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment;

import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VideoRecommendFragment_MembersInjector
    implements MembersInjector<VideoRecommendFragment> {
  private final Provider<VideoRecommendPresenter> mPresenterProvider;

  public VideoRecommendFragment_MembersInjector(
      Provider<VideoRecommendPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoRecommendFragment> create(
      Provider<VideoRecommendPresenter> mPresenterProvider) {
    return new VideoRecommendFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoRecommendFragment instance) {
    // Delegates to the base fragment's injector because the presenter field is declared there; the
    // play activity is injected with this same presenter type.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
