/*
 * Builds MatchModel objects for Dagger. get() creates a new model with a repository manager, then
 * sets its Gson and Application fields through MatchModel_MembersInjector. Each call produces a
 * separate model and calls every provider once.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MatchModel_Factory implements Factory<MatchModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Passed in after construction, because MatchModel's constructor accepts only the repository
   * manager.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public MatchModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public MatchModel get() {
    // The fields can only be written once the instance exists. Between these lines, mGson and
    // mApplication are still unset.
    MatchModel instance = newInstance(repositoryManagerProvider.get());
    MatchModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    MatchModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static MatchModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new MatchModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Construction only. Gson and Application remain unset until injectMGson and injectMApplication
   * run.
   */
  public static MatchModel newInstance(IRepositoryManager repositoryManager) {
    return new MatchModel(repositoryManager);
  }
}
