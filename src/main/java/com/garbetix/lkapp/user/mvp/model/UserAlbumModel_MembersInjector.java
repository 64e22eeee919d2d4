/*
 * Fills the Gson and Application fields of a UserAlbumModel that has already been constructed.
 * injectMembers resolves both providers and hands the results to static setters, and
 * UserAlbumModel_Factory reuses those same setters.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserAlbumModel_MembersInjector implements MembersInjector<UserAlbumModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserAlbumModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<UserAlbumModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new UserAlbumModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(UserAlbumModel instance) {
    // Gson is injected before Application, and the providers are queried afresh on each call.
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Direct field write, so mGson in UserAlbumModel must not be private; null is accepted as given.
   */
  public static void injectMGson(UserAlbumModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(UserAlbumModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
