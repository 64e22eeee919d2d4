/*
 * Sets the Gson and Application fields on an already constructed VideoRecommendModel.
 * injectMembers asks each provider once and assigns mGson first and mApplication second. The
 * static methods do single assignments and are the same ones VideoRecommendModel_Factory uses
 * after calling the constructor.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import dagger.MembersInjector;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoRecommendModel_MembersInjector implements MembersInjector<VideoRecommendModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoRecommendModel_MembersInjector(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<VideoRecommendModel> create(Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoRecommendModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(VideoRecommendModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  // This is a plain field write, so the field must be visible in this package, and null is stored
  // as given.
  public static void injectMGson(VideoRecommendModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(VideoRecommendModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
