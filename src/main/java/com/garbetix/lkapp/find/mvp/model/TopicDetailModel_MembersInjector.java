/*
 * Sets the Gson and Application fields on a TopicDetailModel built elsewhere. injectMembers()
 * reads each provider once per call and delegates to the static setters, the same ones
 * TopicDetailModel_Factory uses after construction.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicDetailModel_MembersInjector implements MembersInjector<TopicDetailModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicDetailModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Wraps the providers without reading them; values are fetched only in injectMembers().
   */
  public static MembersInjector<TopicDetailModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicDetailModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TopicDetailModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Direct field write with no null check; calling it again replaces the previous Gson.
   */
  public static void injectMGson(TopicDetailModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(TopicDetailModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
