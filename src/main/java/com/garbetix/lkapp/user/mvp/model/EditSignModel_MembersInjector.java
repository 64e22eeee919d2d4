/*
 * Fills the Gson and Application fields of an EditSignModel that already exists. injectMembers
 * resolves both providers and passes the values to two static setters, which EditSignModel_Factory
 * also calls right after construction.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditSignModel_MembersInjector implements MembersInjector<EditSignModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public EditSignModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<EditSignModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new EditSignModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(EditSignModel instance) {
    // mGson is assigned before mApplication, and the providers are asked again on every call
    // rather than cached.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Assigns the field directly, so mGson must be visible within the package, not private; a null
   * value is stored as given.
   */
  public static void injectMGson(EditSignModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(EditSignModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
