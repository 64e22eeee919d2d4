/*
 * Sets mApplication and mGson on an existing UserTopicModel. injectMembers() draws both values
 * from the two held providers. UserTopicModel_Factory calls the static setters directly with
 * values it has already fetched.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserTopicModel_MembersInjector implements MembersInjector<UserTopicModel> {
  private final Provider<Application> mApplicationProvider;

  private final Provider<Gson> mGsonProvider;

  public UserTopicModel_MembersInjector(
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    this.mApplicationProvider = mApplicationProvider;
    this.mGsonProvider = mGsonProvider;
  }

  public static MembersInjector<UserTopicModel> create(
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    return new UserTopicModel_MembersInjector(
        mApplicationProvider,
        mGsonProvider);
  }

  @Override
  public void injectMembers(UserTopicModel instance) {
    injectMApplication(instance, mApplicationProvider.get());
    injectMGson(instance, mGsonProvider.get());
  }

  /**
   * The plain assignments in these setters require the model's fields to be accessible from this
   * package.
   */
  public static void injectMApplication(UserTopicModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMGson(UserTopicModel instance, Gson mGson) {
    instance.mGson = mGson;
  }
}
