/*
 * Creates FaceUpModel objects in two steps: the constructor takes the repository manager, then the
 * static setters of FaceUpModel_MembersInjector store the Gson and Application values in the new
 * object's fields. Every get() call builds a fresh model and asks each of the three providers
 * once.
 */
package com.garbetix.lkapp.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceUpModel_Factory implements Factory<FaceUpModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceUpModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FaceUpModel get() {
    // Because fields are set after construction, mGson and mApplication are still null while the
    // FaceUpModel constructor runs.
    FaceUpModel instance = newInstance(repositoryManagerProvider.get());
    FaceUpModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FaceUpModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FaceUpModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FaceUpModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Builds the model with only its constructor argument, so the two injected fields remain unset.
   */
  public static FaceUpModel newInstance(IRepositoryManager repositoryManager) {
    return new FaceUpModel(repositoryManager);
  }
}
