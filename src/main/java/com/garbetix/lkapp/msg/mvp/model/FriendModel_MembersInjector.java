/*
 * Fills the Gson and Application fields of an already built FriendModel. injectMembers pulls
 * values from the held providers, while the static setters let FriendModel_Factory pass values
 * straight in without an injector object.
 */
package com.garbetix.lkapp.msg.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendModel_MembersInjector implements MembersInjector<FriendModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FriendModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<FriendModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new FriendModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * Sets mGson before mApplication, the same order FriendModel_Factory.get uses; each call queries
   * both providers again.
   */
  @Override
  public void injectMembers(FriendModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Plain field writes, so the target fields must be visible from this package.
   */
  public static void injectMGson(FriendModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(FriendModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
