/*
 * Creates a VideoHomeModel on each get(), passing the repository manager to the constructor and
 * then setting Gson and Application as fields. It caches nothing itself; reuse comes only from a
 * DoubleCheck wrapper around it.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoHomeModel_Factory implements Factory<VideoHomeModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoHomeModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public VideoHomeModel get() {
    // The fields are set only after the constructor returns, so the constructor cannot use mGson
    // or mApplication.
    VideoHomeModel instance = newInstance(repositoryManagerProvider.get());
    VideoHomeModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    VideoHomeModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static VideoHomeModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoHomeModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  // Builds the model without field injection; callers must then set mGson and mApplication
  // themselves.
  public static VideoHomeModel newInstance(IRepositoryManager repositoryManager) {
    return new VideoHomeModel(repositoryManager);
  }
}
