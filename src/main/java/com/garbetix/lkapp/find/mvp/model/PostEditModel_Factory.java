/*
 * Supplies PostEditModel objects to Dagger: get() builds one through the constructor, passing the
 * repository manager, then sets its Gson and Application fields with the static setters of
 * PostEditModel_MembersInjector. The providers are asked again on every get(), so nothing is
 * cached here and any reuse of instances comes from the providers given to create().
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostEditModel_Factory implements Factory<PostEditModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public PostEditModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public PostEditModel get() {
    // The object must exist before the setters below can write its fields, so mGson and
    // mApplication are unset until those lines run.
    PostEditModel instance = newInstance(repositoryManagerProvider.get());
    PostEditModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    PostEditModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static PostEditModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new PostEditModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static PostEditModel newInstance(IRepositoryManager repositoryManager) {
    return new PostEditModel(repositoryManager);
  }
}
