/*
 * Sets VideoHomeModel's mGson and mApplication, either both at once from stored providers or one
 * at a time through static helpers. The factory uses those helpers.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoHomeModel_MembersInjector implements MembersInjector<VideoHomeModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoHomeModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<VideoHomeModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoHomeModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  // Requests a fresh value from each provider and assigns both fields to the given model.
  @Override
  public void injectMembers(VideoHomeModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  // Writes the field directly, so mGson must be accessible from this package.
  public static void injectMGson(VideoHomeModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(VideoHomeModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
