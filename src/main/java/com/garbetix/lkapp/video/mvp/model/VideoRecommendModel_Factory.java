/*
 * Supplies VideoRecommendModel objects to Dagger. get builds the model with the repository manager
 * through newInstance, then sets mGson and mApplication with the static methods of
 * VideoRecommendModel_MembersInjector. Each call fetches all three providers again and returns a
 * new model, so the constructor cannot rely on the two injected fields, which are still unassigned
 * while it runs.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoRecommendModel_Factory implements Factory<VideoRecommendModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoRecommendModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  // Field injection must follow construction, since the inject methods write into the returned
  // instance.
  @Override
  public VideoRecommendModel get() {
    VideoRecommendModel instance = newInstance(repositoryManagerProvider.get());
    VideoRecommendModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    VideoRecommendModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  // Only stores the providers, and nothing is fetched until get runs.
  public static VideoRecommendModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoRecommendModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static VideoRecommendModel newInstance(IRepositoryManager repositoryManager) {
    return new VideoRecommendModel(repositoryManager);
  }
}
