/*
 * Injects FindVideoListFragment with a VideoListPresenter from the video package: each
 * injectMembers call takes one from the stored Provider and passes it with the fragment to
 * BaseFragment_MembersInjector.injectMPresenter.
 */
package com.garbetix.lkapp.find.mvp.ui.fragment;

import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter;
import com.jess.arms.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindVideoListFragment_MembersInjector implements MembersInjector<FindVideoListFragment> {
  private final Provider<VideoListPresenter> mPresenterProvider;

  public FindVideoListFragment_MembersInjector(Provider<VideoListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FindVideoListFragment> create(
      Provider<VideoListPresenter> mPresenterProvider) {
    return new FindVideoListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FindVideoListFragment instance) {
    // The provider is asked anew on each injection, so instance sharing follows its scope.
    BaseFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
