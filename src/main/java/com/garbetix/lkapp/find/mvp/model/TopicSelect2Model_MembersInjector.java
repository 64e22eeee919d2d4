/*
 * Injects Gson and Application into an existing TopicSelect2Model. injectMembers() fetches a value
 * from each provider per call and routes it through the static setters, which
 * TopicSelect2Model_Factory also calls after it constructs the model.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopicSelect2Model_MembersInjector implements MembersInjector<TopicSelect2Model> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelect2Model_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TopicSelect2Model> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicSelect2Model_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TopicSelect2Model instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(TopicSelect2Model instance, Gson mGson) {
    instance.mGson = mGson;
  }

  /**
   * Assigns without checks, so null is stored as given and a second call overwrites the earlier
   * Application.
   */
  public static void injectMApplication(TopicSelect2Model instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
