/*
 * Fills the mGson and mApplication fields of an already built FaceDetectSetUp1Model from two
 * providers. The static setters assign the fields directly, which requires them to be visible
 * within this package, and FaceDetectSetUp1Model_Factory reuses these setters right after
 * construction.
 */
package com.garbetix.lkapp.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceDetectSetUp1Model_MembersInjector
    implements MembersInjector<FaceDetectSetUp1Model> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceDetectSetUp1Model_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FaceDetectSetUp1Model> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new FaceDetectSetUp1Model_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FaceDetectSetUp1Model instance) {
    // Each call fetches values from both providers again and overwrites whatever the fields held,
    // so injecting the same object twice replaces the earlier values.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(FaceDetectSetUp1Model instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FaceDetectSetUp1Model instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
