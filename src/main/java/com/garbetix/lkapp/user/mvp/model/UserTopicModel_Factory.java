/*
 * Creates a UserTopicModel by passing the repository manager to its constructor, then fills
 * mApplication and mGson through UserTopicModel_MembersInjector's static setters. Every get()
 * makes a new model. DaggerUserTopicComponent wraps this factory in DoubleCheck, so there it runs
 * once per component.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserTopicModel_Factory implements Factory<UserTopicModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<Gson> mGsonProvider;

  public UserTopicModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public UserTopicModel get() {
    // The constructor runs first, and the two fields are assigned only after it returns. Code
    // inside the constructor therefore cannot rely on them being injected.
    UserTopicModel instance = newInstance(repositoryManagerProvider.get());
    // Uses the static setters directly, so no injector instance or its providers are involved on
    // this path.
    UserTopicModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserTopicModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    return instance;
  }

  public static UserTopicModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    return new UserTopicModel_Factory(
        repositoryManagerProvider,
        mApplicationProvider,
        mGsonProvider);
  }

  /**
   * Builds a model without its injected fields. mApplication and mGson stay unassigned until a
   * setter or injectMembers() runs.
   */
  public static UserTopicModel newInstance(IRepositoryManager repositoryManager) {
    return new UserTopicModel(repositoryManager);
  }
}
