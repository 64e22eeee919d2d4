/*
 * Sets mGson and mApplication on an existing FindListModel. injectMembers pulls one value from
 * each provider and writes them in that order. The static helpers let the factory assign the
 * fields directly.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindListModel_MembersInjector implements MembersInjector<FindListModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindListModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FindListModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindListModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FindListModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes straight into the field. It replaces any earlier value and does not reject null.
   */
  public static void injectMGson(FindListModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FindListModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
