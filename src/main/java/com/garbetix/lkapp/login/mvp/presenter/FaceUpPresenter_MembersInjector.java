/*
 * Fills the four field-injected dependencies of a FaceUpPresenter that already exists: its error
 * handler, Application, image loader and app manager. The constructor keeps one provider per
 * field, and injectMembers asks each provider for a value and passes it to the matching static
 * setter. Because the setters are static and take plain values, a caller that already holds the
 * dependencies can set them without going through the providers.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Assigns the four non-constructor fields of FaceUpPresenter; FaceUpPresenter_Factory also calls the
 * static inject methods directly.
 */
public final class FaceUpPresenter_MembersInjector implements MembersInjector<FaceUpPresenter> {
  /**
   * Providers are kept rather than values, so every injectMembers call asks again, and whether two
   * presenters share one handler depends on how that provider is scoped.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public FaceUpPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<FaceUpPresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new FaceUpPresenter_MembersInjector(mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(FaceUpPresenter instance) {
    // Fields are set in the order error handler, Application, image loader, app manager; if one
    // get() throws, the fields set before it keep their new values and the later ones stay
    // untouched.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  public static void injectMErrorHandler(FaceUpPresenter instance, RxErrorHandler mErrorHandler) {
    // A plain assignment with no null check, so a null from the provider is stored as is; the
    // field must stay visible to this package (not private), or this line won't compile.
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMApplication(FaceUpPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMImageLoader(FaceUpPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMAppManager(FaceUpPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
