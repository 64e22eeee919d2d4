/*
 * Assigns the Gson and Application fields of an existing FaceResultModel. injectMembers pulls one
 * value from each provider and hands it to a static setter, and FaceResultModel_Factory reuses the
 * same setters after constructing a model.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceResultModel_MembersInjector implements MembersInjector<FaceResultModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceResultModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FaceResultModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new FaceResultModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FaceResultModel instance) {
    // Order is fixed: Gson first, then Application, with fresh provider lookups on each call.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes the field directly from another class, which requires mGson to have package or wider
   * access in FaceResultModel.
   */
  public static void injectMGson(FaceResultModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FaceResultModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
