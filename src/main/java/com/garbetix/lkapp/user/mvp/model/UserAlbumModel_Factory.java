/*
 * Creates UserAlbumModel objects. get() builds the model from the repository manager provider,
 * then sets its Gson and Application fields using UserAlbumModel_MembersInjector's static setters.
 * Every call returns a new instance and asks each of the three providers once.
 */
package com.garbetix.lkapp.user.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserAlbumModel_Factory implements Factory<UserAlbumModel> {
  /**
   * The providers are kept as they are, so each dependency is resolved only when get() runs.
   */
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public UserAlbumModel_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserAlbumModel get() {
    // Gson and Application are set only after the constructor has finished, so the UserAlbumModel
    // constructor cannot use them.
    UserAlbumModel instance = newInstance(repositoryManagerProvider.get());
    UserAlbumModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    UserAlbumModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static UserAlbumModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new UserAlbumModel_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Constructor only; mGson and mApplication remain unset on a model created solely through this
   * method.
   */
  public static UserAlbumModel newInstance(IRepositoryManager repositoryManager) {
    return new UserAlbumModel(repositoryManager);
  }
}
