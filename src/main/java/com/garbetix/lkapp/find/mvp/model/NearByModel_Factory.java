/*
 * Builds NearByModel objects for Dagger. get() makes a new model from a repository manager, then
 * writes its Gson and Application fields through NearByModel_MembersInjector. Every call returns a
 * separate model and asks each provider once.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NearByModel_Factory implements Factory<NearByModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Handed over after construction, since NearByModel's constructor takes only the repository
   * manager.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public NearByModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public NearByModel get() {
    // Fields are set only after construction. Until the next two calls, mGson and mApplication are
    // unset.
    NearByModel instance = newInstance(repositoryManagerProvider.get());
    NearByModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    NearByModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static NearByModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new NearByModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Construction alone. A model from here lacks Gson and Application until the inject helpers are
   * called.
   */
  public static NearByModel newInstance(IRepositoryManager repositoryManager) {
    return new NearByModel(repositoryManager);
  }
}
