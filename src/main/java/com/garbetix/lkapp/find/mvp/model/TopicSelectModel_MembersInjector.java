/*
 * Sets the Gson and Application fields on a TopicSelectModel that already exists. injectMembers()
 * reads both providers on each call, Gson first, and passes the values to the static setters that
 * TopicSelectModel_Factory also uses.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSelectModel_MembersInjector implements MembersInjector<TopicSelectModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelectModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TopicSelectModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicSelectModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TopicSelectModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes the field directly, without a null check, so mGson must be visible to this package.
   */
  public static void injectMGson(TopicSelectModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(TopicSelectModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
