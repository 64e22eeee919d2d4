/*
 * Sets the injected fields of an existing PublishVideoModel: mGson, mApplication and application.
 * injectMembers() fetches a value from each of its three providers in that order and passes it to
 * the matching static setter; the same setters are called by PublishVideoModel_Factory.get() right
 * after construction.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublishVideoModel_MembersInjector implements MembersInjector<PublishVideoModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  /**
   * Kept apart from mApplicationProvider because the model has two Application fields, each bound
   * to its own provider; whether they return the same object depends on the providers passed to
   * create().
   */
  private final Provider<Application> applicationProvider;

  public PublishVideoModel_MembersInjector(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider, Provider<Application> applicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<PublishVideoModel> create(Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider, Provider<Application> applicationProvider) {
    return new PublishVideoModel_MembersInjector(mGsonProvider, mApplicationProvider, applicationProvider);
  }

  @Override
  public void injectMembers(PublishVideoModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectMGson(PublishVideoModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(PublishVideoModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectApplication(PublishVideoModel instance, Application application) {
    instance.application = application;
  }
}
