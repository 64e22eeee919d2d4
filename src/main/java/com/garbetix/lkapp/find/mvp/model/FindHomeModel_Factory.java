/*
 * Builds FindHomeModel objects for Dagger. get() creates a new model from a repository manager,
 * then writes its Gson and Application fields through FindHomeModel_MembersInjector. Each call
 * produces a separate model and asks every provider once.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindHomeModel_Factory implements Factory<FindHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Handed over after construction, since the constructor accepts only the repository manager.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindHomeModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FindHomeModel get() {
    // Field setting has to follow construction. Between these lines the model exists with mGson
    // and mApplication still unset.
    FindHomeModel instance = newInstance(repositoryManagerProvider.get());
    FindHomeModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FindHomeModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FindHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindHomeModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Construction alone. A model from here lacks Gson and Application until the two inject helpers
   * are applied.
   */
  public static FindHomeModel newInstance(IRepositoryManager repositoryManager) {
    return new FindHomeModel(repositoryManager);
  }
}
