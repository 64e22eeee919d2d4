/*
 * Builds FindMsgModel objects for Dagger: the repository manager goes into the constructor, then
 * FindMsgModel_MembersInjector's static setters fill the Gson and Application fields. Every get()
 * queries all three providers again, so whether instances share a Gson or Application depends on
 * how those providers are scoped.
 */
package com.garbetix.lkapp.msg.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FindMsgModel_Factory implements Factory<FindMsgModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FindMsgModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Constructs first, then injects fields, so mGson and mApplication are still unset while the
   * FindMsgModel constructor runs.
   */
  @Override
  public FindMsgModel get() {
    FindMsgModel instance = newInstance(repositoryManagerProvider.get());
    FindMsgModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FindMsgModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FindMsgModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FindMsgModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Runs the constructor only, so a model made here keeps mGson and mApplication unset.
   */
  public static FindMsgModel newInstance(IRepositoryManager repositoryManager) {
    return new FindMsgModel(repositoryManager);
  }
}
