/*
 * Fills the mGson and mApplication fields of an already built FindHomeModel. injectMembers reads
 * one value from each provider and writes Gson first, then Application. The static helpers serve
 * the factory, which sets the fields without an injector instance.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindHomeModel_MembersInjector implements MembersInjector<FindHomeModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindHomeModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FindHomeModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindHomeModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FindHomeModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Plain field assignment. Any previous value is replaced, and null is stored without a check.
   */
  public static void injectMGson(FindHomeModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FindHomeModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
