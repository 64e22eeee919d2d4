/*
 * Creates a UserVideoModel by passing the repository manager to its constructor, then sets
 * mApplication and mGson through UserVideoModel_MembersInjector's static setters. Each get()
 * returns a brand-new model. DaggerUserVideoComponent wraps this factory in DoubleCheck, so it
 * runs once per component.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserVideoModel_Factory implements Factory<UserVideoModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<Gson> mGsonProvider;

  public UserVideoModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mGsonProvider = mGsonProvider;
  }

  @Override
  public UserVideoModel get() {
    // The fields are set only after the constructor returns, so the constructor cannot use the
    // injected Application or Gson.
    UserVideoModel instance = newInstance(repositoryManagerProvider.get());
    // Calls the static setters directly, so the injector's own providers are not used on this
    // path.
    UserVideoModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserVideoModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    return instance;
  }

  public static UserVideoModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<Gson> mGsonProvider) {
    return new UserVideoModel_Factory(
        repositoryManagerProvider,
        mApplicationProvider,
        mGsonProvider);
  }

  /**
   * Returns a model whose mApplication and mGson are still unassigned until they are injected
   * separately.
   */
  public static UserVideoModel newInstance(IRepositoryManager repositoryManager) {
    return new UserVideoModel(repositoryManager);
  }
}
