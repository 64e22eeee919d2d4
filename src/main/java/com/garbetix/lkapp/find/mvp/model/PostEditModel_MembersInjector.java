/*
 * Fills the Gson and Application fields of an already built PostEditModel. injectMembers() pulls
 * one value from each provider and hands it to the static setters, which PostEditModel_Factory
 * also calls directly after construction.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PostEditModel_MembersInjector implements MembersInjector<PostEditModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public PostEditModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<PostEditModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new PostEditModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(PostEditModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes the field directly, so mGson must stay visible to this package; nothing here checks the
   * value for null.
   */
  public static void injectMGson(PostEditModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(PostEditModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
