/*
 * Builds PrivacyModel objects for Dagger: the repository manager goes into the constructor, then
 * PrivacyModel_MembersInjector's static setters fill the Gson and Application fields. Every get()
 * queries all three providers again, so whether instances share a Gson or Application depends on
 * how those providers are scoped.
 */
package com.garbetix.lkapp.msg.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyModel_Factory implements Factory<PrivacyModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public PrivacyModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Constructs first, then injects fields, so mGson and mApplication are still unset while the
   * PrivacyModel constructor runs.
   */
  @Override
  public PrivacyModel get() {
    PrivacyModel instance = newInstance(repositoryManagerProvider.get());
    PrivacyModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    PrivacyModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static PrivacyModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new PrivacyModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Runs the constructor only, so a model made here keeps mGson and mApplication unset.
   */
  public static PrivacyModel newInstance(IRepositoryManager repositoryManager) {
    return new PrivacyModel(repositoryManager);
  }
}
