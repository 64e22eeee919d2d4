/*
 * Supplies PublishVideoModel objects to Dagger: get() constructs the model with the repository
 * manager and then sets three fields through PublishVideoModel_MembersInjector, a Gson plus two
 * Application fields. The providers are queried on every call, so each get() yields a new model
 * whose dependencies come from whatever the providers return.
 */
package com.garbetix.lkapp.find.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishVideoModel_Factory implements Factory<PublishVideoModel> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  /**
   * A separate provider from mApplicationProvider; it fills the field named application while the
   * other fills mApplication, and the two are queried independently.
   */
  private final Provider<Application> applicationProvider;

  public PublishVideoModel_Factory(Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider, Provider<Application> mApplicationProvider,
      Provider<Application> applicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PublishVideoModel get() {
    PublishVideoModel instance = newInstance(repositoryManagerProvider.get());
    PublishVideoModel_MembersInjector.injectMGson(instance, mGsonProvider.get());
    PublishVideoModel_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    PublishVideoModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static PublishVideoModel_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider, Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider, Provider<Application> applicationProvider) {
    return new PublishVideoModel_Factory(repositoryManagerProvider, mGsonProvider, mApplicationProvider, applicationProvider);
  }

  /**
   * Only calls the constructor; the three injected fields remain unset until the caller runs the
   * injector's setters.
   */
  public static PublishVideoModel newInstance(IRepositoryManager repositoryManager) {
    return new PublishVideoModel(repositoryManager);
  }
}
