/*
 * Builds FindDetailModel objects for Dagger. get() constructs a new model with a repository
 * manager, then sets its Gson and Application fields through the matching members injector. Every
 * call creates a new model and calls all three providers once.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindDetailModel_Factory implements Factory<FindDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  /**
   * Passed to the injector after construction rather than to the constructor, because the model
   * takes only the repository manager.
   */
  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindDetailModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FindDetailModel get() {
    // The fields can only be set once the instance exists. Until the next two calls finish, mGson
    // and mApplication are still unset.
    FindDetailModel instance = newInstance(repositoryManagerProvider.get());
    FindDetailModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FindDetailModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FindDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindDetailModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Construction only. A model made here has no Gson or Application until injectMGson and
   * injectMApplication are called on it.
   */
  public static FindDetailModel newInstance(IRepositoryManager repositoryManager) {
    return new FindDetailModel(repositoryManager);
  }
}
