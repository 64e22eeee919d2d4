/*
 * Builds FindListModel objects for Dagger. get() makes a new model with a repository manager, then
 * sets its Gson and Application fields through FindListModel_MembersInjector. Each call yields a
 * distinct model and calls every provider once.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindListModel_Factory implements Factory<FindListModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Used after construction, because the FindListModel constructor takes only the repository
   * manager.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindListModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FindListModel get() {
    // The instance must exist before its fields can be set. Until the two lines below run, mGson
    // and mApplication are unset.
    FindListModel instance = newInstance(repositoryManagerProvider.get());
    FindListModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FindListModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FindListModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindListModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Construction only. Gson and Application stay unset until injectMGson and injectMApplication
   * are called.
   */
  public static FindListModel newInstance(IRepositoryManager repositoryManager) {
    return new FindListModel(repositoryManager);
  }
}
