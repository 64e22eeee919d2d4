/*
 * Assigns the mGson and mApplication fields of a FaceUpModel that already exists, taking the
 * values from two providers. The direct assignments require those fields to be visible to this
 * package, and FaceUpModel_Factory calls the same static setters after it constructs a model.
 */
package com.garbetix.lkapp.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FaceUpModel_MembersInjector implements MembersInjector<FaceUpModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceUpModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FaceUpModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new FaceUpModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(FaceUpModel instance) {
    // The providers are asked again on each call, and the new values replace any the fields
    // already held.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  public static void injectMGson(FaceUpModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FaceUpModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
