/*
 * Sets mGson and mApplication on an already constructed UserHomeModel. injectMembers() takes the
 * values from two held providers, while the static setters accept ready values from any caller.
 * The assignments need both fields to be visible from this package.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserHomeModel_MembersInjector implements MembersInjector<UserHomeModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserHomeModel_MembersInjector(
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<UserHomeModel> create(
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new UserHomeModel_MembersInjector(
        mGsonProvider,
        mApplicationProvider);
  }

  @Override
  public void injectMembers(UserHomeModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Static so that code building a model can set the field without holding an injector instance.
   */
  public static void injectMGson(UserHomeModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(UserHomeModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
