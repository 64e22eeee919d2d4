/*
 * Assigns the Gson and Application fields of an existing TestModel. injectMembers() takes one
 * value from each provider and passes it to the static setters, which TestModel_Factory calls as
 * well.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestModel_MembersInjector implements MembersInjector<TestModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TestModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TestModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TestModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TestModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Assigns the field directly with no null check; the field must be accessible from this package,
   * and a second call replaces the earlier Gson.
   */
  public static void injectMGson(TestModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(TestModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
