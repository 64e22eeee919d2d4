/*
 * Writes the Gson and Application fields onto a NotificationModel that already exists.
 * injectMembers gets one value from each provider and forwards it to a static setter, and
 * NotificationModel_Factory calls the same setters after construction.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationModel_MembersInjector
    implements MembersInjector<NotificationModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public NotificationModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<NotificationModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new NotificationModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(NotificationModel instance) {
    // Gson is assigned before Application, and both providers are queried again on each call.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * The field is set directly, so mGson in NotificationModel has to be visible within the package;
   * a null argument is stored unchanged.
   */
  public static void injectMGson(NotificationModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(NotificationModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
