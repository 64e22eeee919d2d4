/*
 * Supplies TopicDetailModel objects to Dagger. get() builds the model through its constructor with
 * the repository manager, then fills mGson and mApplication via TopicDetailModel_MembersInjector;
 * since the providers are read on each call and the model is created with new, two calls never
 * return the same model.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicDetailModel_Factory implements Factory<TopicDetailModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicDetailModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicDetailModel get() {
    TopicDetailModel instance = newInstance(repositoryManagerProvider.get());
    TopicDetailModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    TopicDetailModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static TopicDetailModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicDetailModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Constructor only; a model from here lacks its Gson and Application until the injector's
   * setters are applied.
   */
  public static TopicDetailModel newInstance(IRepositoryManager repositoryManager) {
    return new TopicDetailModel(repositoryManager);
  }
}
