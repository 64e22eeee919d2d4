/*
 * Builds UserFocusModel objects. get() constructs the model with the repository manager, then
 * assigns mGson and mApplication through UserFocusModel_MembersInjector's static setters. Each
 * call produces its own instance and makes one request to each provider.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserFocusModel_Factory implements Factory<UserFocusModel> {
  /**
   * Dependencies are looked up through these providers only when get() is called.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserFocusModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserFocusModel get() {
    // Because field injection follows construction, mGson and mApplication are unset while the
    // UserFocusModel constructor runs.
    UserFocusModel instance = newInstance(repositoryManagerProvider.get());
    UserFocusModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    UserFocusModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static UserFocusModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new UserFocusModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Skips field injection; a caller using this directly has to assign mGson and mApplication
   * itself.
   */
  public static UserFocusModel newInstance(IRepositoryManager repositoryManager) {
    return new UserFocusModel(repositoryManager);
  }
}
