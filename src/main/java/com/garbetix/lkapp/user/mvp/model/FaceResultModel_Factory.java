/*
 * Creates FaceResultModel objects. get() builds the model from the repository manager provider,
 * then fills mGson and mApplication using FaceResultModel_MembersInjector's static setters. A new
 * model comes back on every call, and each provider is queried once per call.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceResultModel_Factory implements Factory<FaceResultModel> {
  /**
   * Kept as providers so that lookups are deferred until an instance is actually requested.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceResultModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FaceResultModel get() {
    // The repository manager goes in through the constructor, while Gson and Application arrive
    // afterwards, so neither field is usable inside the constructor.
    FaceResultModel instance = newInstance(repositoryManagerProvider.get());
    FaceResultModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FaceResultModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FaceResultModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FaceResultModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Skips field injection; a model built only this way has mGson and mApplication unset until
   * something assigns them.
   */
  public static FaceResultModel newInstance(IRepositoryManager repositoryManager) {
    return new FaceResultModel(repositoryManager);
  }
}
