/*
 * Sets the Gson and Application fields on an existing UserFocusModel. injectMembers takes one
 * value from each provider and passes it to a static setter, which UserFocusModel_Factory also
 * calls after constructing a model.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserFocusModel_MembersInjector implements MembersInjector<UserFocusModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserFocusModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<UserFocusModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new UserFocusModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(UserFocusModel instance) {
    // mGson is set before mApplication, and each call resolves both providers again.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Writes the field directly, so mGson in UserFocusModel must be reachable from this same-package
   * class.
   */
  public static void injectMGson(UserFocusModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(UserFocusModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
