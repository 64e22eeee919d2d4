/*
 * Supplies NotificationModel objects. get() creates the model from the repository manager
 * provider, then assigns its Gson and Application fields via NotificationModel_MembersInjector's
 * static setters. A fresh model is returned on every call, with one request made to each provider.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationModel_Factory implements Factory<NotificationModel> {
  /**
   * Only the providers are stored; the actual dependencies are fetched per get() call.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public NotificationModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public NotificationModel get() {
    // Because Gson and Application are injected after construction, the NotificationModel
    // constructor runs with both fields still unset.
    NotificationModel instance = newInstance(repositoryManagerProvider.get());
    NotificationModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    NotificationModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static NotificationModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new NotificationModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Builds the model without field injection, leaving mGson and mApplication for the caller to
   * set.
   */
  public static NotificationModel newInstance(IRepositoryManager repositoryManager) {
    return new NotificationModel(repositoryManager);
  }
}
