/*
 * Supplies InputphoneModel objects by constructing each one with the repository manager and then
 * assigning its Gson and Application fields through the static setters of
 * InputphoneModel_MembersInjector. The three providers are held for later calls, and each get()
 * queries each of them once and returns a new model.
 */
package com.garbetix.lkapp.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputphoneModel_Factory implements Factory<InputphoneModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public InputphoneModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public InputphoneModel get() {
    // Injection follows construction, so the InputphoneModel constructor sees its mGson and
    // mApplication fields as null.
    InputphoneModel instance = newInstance(repositoryManagerProvider.get());
    InputphoneModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    InputphoneModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static InputphoneModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new InputphoneModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Gives only the repository manager to the constructor; the caller has to set mGson and
   * mApplication separately if it needs them.
   */
  public static InputphoneModel newInstance(IRepositoryManager repositoryManager) {
    return new InputphoneModel(repositoryManager);
  }
}
