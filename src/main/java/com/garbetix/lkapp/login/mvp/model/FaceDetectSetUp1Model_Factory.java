/*
 * Builds FaceDetectSetUp1Model objects on demand from three providers. The repository manager goes
 * into the constructor, then the Gson and Application values are written into the new object's
 * fields through the static setters of FaceDetectSetUp1Model_MembersInjector. Each get() call asks
 * every provider once and returns a separate model object.
 */
package com.garbetix.lkapp.login.mvp.model;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FaceDetectSetUp1Model_Factory implements Factory<FaceDetectSetUp1Model> {
  private final Provider<IRepositoryManager> repositoryManagerProvider;

  private final Provider<Gson> mGsonProvider;

  private final Provider<Application> mApplicationProvider;

  public FaceDetectSetUp1Model_Factory(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    this.repositoryManagerProvider = repositoryManagerProvider;
    this.mGsonProvider = mGsonProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FaceDetectSetUp1Model get() {
    // The constructor runs before either field is set, so inside its constructor the model still
    // sees mGson and mApplication as null.
    FaceDetectSetUp1Model instance = newInstance(repositoryManagerProvider.get());
    FaceDetectSetUp1Model_MembersInjector.injectMGson(instance, mGsonProvider.get());
    FaceDetectSetUp1Model_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static FaceDetectSetUp1Model_Factory create(
      Provider<IRepositoryManager> repositoryManagerProvider,
      Provider<Gson> mGsonProvider,
      Provider<Application> mApplicationProvider) {
    return new FaceDetectSetUp1Model_Factory(
        repositoryManagerProvider, mGsonProvider, mApplicationProvider);
  }

  /**
   * Calls only the constructor and leaves the two injected fields unset, so a caller using this
   * directly must fill them itself.
   */
  public static FaceDetectSetUp1Model newInstance(IRepositoryManager repositoryManager) {
    return new FaceDetectSetUp1Model(repositoryManager);
  }
}
