/*
 * Supplies TopicSelectModel objects to Dagger: get() passes the repository manager to the
 * constructor and then assigns Gson and Application through TopicSelectModel_MembersInjector's
 * setters. The factory keeps no instance; each get() queries its providers and builds a new model.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicSelectModel_Factory implements Factory<TopicSelectModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelectModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicSelectModel get() {
    TopicSelectModel instance = newInstance(repositoryManagerProvider.get());
    TopicSelectModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    TopicSelectModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  /**
   * Only wraps the providers; none is read until get() is called.
   */
  public static TopicSelectModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicSelectModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Builds the model without field injection; mGson and mApplication stay unset until the
   * injector's setters run.
   */
  public static TopicSelectModel newInstance(IRepositoryManager repositoryManager) {
    return new TopicSelectModel(repositoryManager);
  }
}
