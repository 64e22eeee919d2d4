/*
 * Produces UserHomeModel objects. get() constructs the model from the repository manager provider,
 * then fills its Gson and Application fields with static setters from
 * UserHomeModel_MembersInjector. A new instance is returned on every call, with each provider
 * asked once.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserHomeModel_Factory implements Factory<UserHomeModel> {
  /**
   * Held as providers so that nothing is resolved until an instance is requested.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserHomeModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserHomeModel get() {
    // The constructor receives only the repository manager; Gson and Application are assigned
    // afterwards, so they are unset during construction.
    UserHomeModel instance = newInstance(repositoryManagerProvider.get());
    UserHomeModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    // Application is injected last, after Gson, just before the finished model is returned.
    UserHomeModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static UserHomeModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new UserHomeModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Only the constructor runs, leaving mGson and mApplication for the caller to assign.
   */
  public static UserHomeModel newInstance(IRepositoryManager repositoryManager) {
    return new UserHomeModel(repositoryManager);
  }
}
