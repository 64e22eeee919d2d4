/*
 * Produces FaceSearchModel objects. get() constructs the model with the repository manager, then
 * sets its Gson and Application fields through FaceSearchModel_MembersInjector's static setters.
 * Every call yields a separate instance and calls each provider once.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceSearchModel_Factory implements Factory<FaceSearchModel> {
  /**
   * Each provider is stored as given and only queried when get() is invoked.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceSearchModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FaceSearchModel get() {
    // Field values are set only after the constructor returns, so the FaceSearchModel constructor
    // sees mGson and mApplication still unassigned.
    FaceSearchModel instance = newInstance(repositoryManagerProvider.get());
    FaceSearchModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FaceSearchModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FaceSearchModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FaceSearchModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Runs the constructor alone; mGson and mApplication stay unset unless assigned separately.
   */
  public static FaceSearchModel newInstance(IRepositoryManager repositoryManager) {
    return new FaceSearchModel(repositoryManager);
  }
}
