/*
 * Supplies TopicSelect2Model objects to Dagger: get() creates the model with the repository
 * manager and then sets its Gson and Application fields through TopicSelect2Model_MembersInjector.
 * Every get() reads all three providers and returns a new model, so any sharing of the Gson or
 * Application objects comes from the providers.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopicSelect2Model_Factory implements Factory<TopicSelect2Model> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelect2Model_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicSelect2Model get() {
    // The constructor receives only the repository manager; Gson and Application arrive afterwards
    // by field assignment, so they are unset while the constructor runs.
    TopicSelect2Model instance = newInstance(repositoryManagerProvider.get());
    TopicSelect2Model_MembersInjector.injectMGson(instance, mGsonProvider.get());
    TopicSelect2Model_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static TopicSelect2Model_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new TopicSelect2Model_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  public static TopicSelect2Model newInstance(IRepositoryManager repositoryManager) {
    return new TopicSelect2Model(repositoryManager);
  }
}
