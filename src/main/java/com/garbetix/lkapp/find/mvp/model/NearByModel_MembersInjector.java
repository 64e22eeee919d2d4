/*
 * Fills the mGson and mApplication fields of an existing NearByModel. injectMembers takes one
 * value from each provider, Gson first. The static helpers let the factory assign the fields
 * without an injector instance.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NearByModel_MembersInjector implements MembersInjector<NearByModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public NearByModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<NearByModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new NearByModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(NearByModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes straight into the field. It replaces any previous value and does not reject null.
   */
  public static void injectMGson(NearByModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(NearByModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
