/*
 * Builds EditSignModel objects. get() constructs one from the repository manager provider, then
 * sets its Gson and Application fields through the static setters in
 * EditSignModel_MembersInjector. Each get() call returns a new instance and asks each of the three
 * providers once.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditSignModel_Factory implements Factory<EditSignModel> {
  /**
   * Providers are held unresolved, so no dependency is looked up until get() runs.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public EditSignModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public EditSignModel get() {
    // Construction happens before field injection, so mGson and mApplication are still unset while
    // the EditSignModel constructor runs.
    EditSignModel instance = newInstance(repositoryManagerProvider.get());
    EditSignModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    EditSignModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static EditSignModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new EditSignModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Only the constructor runs here; callers that use this directly must set mGson and mApplication
   * themselves.
   */
  public static EditSignModel newInstance(IRepositoryManager repositoryManager) {
    return new EditSignModel(repositoryManager);
  }
}
