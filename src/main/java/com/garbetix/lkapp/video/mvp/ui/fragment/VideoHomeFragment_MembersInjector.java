/*
 * Sets the presenter on a VideoHomeFragment, asking the provider for a value once per
 * injectMembers call.
 */
package com.garbetix.lkapp.video.mvp.ui.fragment;

import com.garbetix.lkapp.video.mvp.presenter.VideoHomePresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VideoHomeFragment_MembersInjector
    implements MembersInjector<VideoHomeFragment> {
  private final Provider<VideoHomePresenter> mPresenterProvider;

  public VideoHomeFragment_MembersInjector(Provider<VideoHomePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<VideoHomeFragment> create(
      Provider<VideoHomePresenter> mPresenterProvider) {
    return new VideoHomeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(VideoHomeFragment instance) {
    // The presenter field is declared in the base fragment, so that class's static setter does the
    // assignment rather than this injector.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
