/*
 * Fills the Gson and Application fields of an already built TempMsgModel. injectMembers pulls
 * values from the held providers, while the static setters let TempMsgModel_Factory pass values
 * straight in without an injector object.
 */
package com.garbetix.lkapp.msg.mvp.model;

import android.app.Application;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TempMsgModel_MembersInjector implements MembersInjector<TempMsgModel> {
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TempMsgModel_MembersInjector(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TempMsgModel> create(
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new TempMsgModel_MembersInjector(mGsonProvider, mApplicationProvider);
  }

  /**
   * Sets mGson before mApplication, the same order TempMsgModel_Factory.get uses; each call
   * queries both providers again.
   */
  @Override
  public void injectMembers(TempMsgModel instance) {
    injectMGson(instance, mGsonProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  /**
   * Plain field writes, so the target fields must be visible from this package.
   */
  public static void injectMGson(TempMsgModel instance, Gson mGson) {
    instance.mGson = mGson;
  }

  public static void injectMApplication(TempMsgModel instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
