/*
 * Sets mApplication and mGson on an existing UserVideoModel. injectMembers() pulls both values
 * from two held providers, while UserVideoModel_Factory uses the static setters with values it has
 * already fetched.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserVideoModel_MembersInjector implements MembersInjector<UserVideoModel> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<Gson> mGsonProvider;

  public UserVideoModel_MembersInjector(
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<UserVideoModel> create(
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    return new UserVideoModel_MembersInjector(
        mApplicationProvider,
        mGsonProvider);
  }

  @Override
  public void injectMembers(UserVideoModel instance) {
    injectMApplication(instance, mApplicationProvider.get());
    injectMGson(instance, mGsonProvider.get());
  }

  /**
   * These assignments need the model's fields to be reachable from this package.
   */
  public static void injectMApplication(UserVideoModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMGson(UserVideoModel instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
