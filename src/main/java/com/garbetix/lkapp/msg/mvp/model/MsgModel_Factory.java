/*
 * Builds MsgModel objects for Dagger: the repository manager goes into the constructor, then
 * MsgModel_MembersInjector's static setters fill the Gson and Application fields. Every get()
 * queries all three providers again, so whether instances share a Gson or Application depends on
 * how those providers are scoped.
 */
package com.garbetix.lkapp.msg.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MsgModel_Factory implements Factory<MsgModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public MsgModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  /**
   * Constructs first, then injects fields, so mGson and mApplication are still unset while the
   * MsgModel constructor runs.
   */
  @Override
  public MsgModel get() {
    MsgModel instance = newInstance(repositoryManagerProvider.get());
    MsgModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    MsgModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static MsgModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new MsgModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Runs the constructor only, so a model made here keeps mGson and mApplication unset.
   */
  public static MsgModel newInstance(IRepositoryManager repositoryManager) {
    return new MsgModel(repositoryManager);
  }
}
