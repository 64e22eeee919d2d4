/*
 * Writes the Gson and Application dependencies into a VideoListModel that already exists.
 * injectMembers fetches one value from each provider and assigns mGson and then mApplication. The
 * static inject methods each do one of those assignments, and VideoListModel_Factory calls them
 * right after construction.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoListModel_MembersInjector implements MembersInjector<VideoListModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoListModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<VideoListModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoListModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(VideoListModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  // This is a direct field write, so mGson must be visible from this package, and a null argument
  // is stored without any check.
  public static void injectMGson(VideoListModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(VideoListModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
