/*
 * Supplies VideoListModel objects to Dagger in two steps: the constructor takes the repository
 * manager, then the Gson and Application fields are written through the static setters of
 * VideoListModel_MembersInjector. Every get call pulls a fresh value from all three providers and
 * creates a new model with new. The model's constructor therefore runs before mGson and
 * mApplication are assigned.
 */
package com.garbetix.lkapp.video.mvp.model;

import android.app.Application;
import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.Factory;
import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoListModel_Factory implements Factory<VideoListModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public VideoListModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  // The order is construct first, then inject fields, because the field writes need an existing
  // instance to write into.
  @Override
  public VideoListModel get() {
    VideoListModel instance = newInstance(repositoryManagerProvider.get());
    VideoListModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    VideoListModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static VideoListModel_Factory create(Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    return new VideoListModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  // Calls the constructor only and leaves mGson and mApplication unassigned.
  public static VideoListModel newInstance(IRepositoryManager repositoryManager) {
    return new VideoListModel(repositoryManager);
  }
}
