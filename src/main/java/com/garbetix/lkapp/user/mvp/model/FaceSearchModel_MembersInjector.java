/*
 * Sets the Gson and Application fields on a FaceSearchModel that has already been built.
 * injectMembers takes one value from each provider and passes it to the matching static setter,
 * and FaceSearchModel_Factory calls those setters too.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceSearchModel_MembersInjector implements MembersInjector<FaceSearchModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceSearchModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FaceSearchModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new FaceSearchModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FaceSearchModel instance) {
    // Gson is injected before Application; neither value is cached between calls.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Plain field assignment, so mGson in FaceSearchModel must not be private; null is stored if the
   * provider supplies it.
   */
  public static void injectMGson(FaceSearchModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FaceSearchModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
