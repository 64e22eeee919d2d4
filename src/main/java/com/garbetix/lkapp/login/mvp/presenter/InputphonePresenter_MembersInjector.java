/*
 * Writes the error handler, Application, image loader and app manager into an InputphonePresenter
 * that was constructed elsewhere. One provider per field is stored at construction, and
 * injectMembers fetches a value from each and hands it to a static setter.
 * InputphonePresenter_Factory.get() sets the same four fields in the same order through these
 * setters, so a change to how one field is assigned here affects both ways of building the
 * presenter.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Assigns the four non-constructor fields of InputphonePresenter; InputphonePresenter_Factory also calls the
 * static inject methods directly.
 */
public final class InputphonePresenter_MembersInjector implements MembersInjector<InputphonePresenter> {
  /**
   * Holding the provider, not a value, means each injectMembers call may receive a different
   * handler, depending on how the provider is scoped.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public InputphonePresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<InputphonePresenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new InputphonePresenter_MembersInjector(mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  @Override
  public void injectMembers(InputphonePresenter instance) {
    // One get() per field on every call; a provider that throws leaves the earlier fields already
    // set and the later ones unchanged.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  public static void injectMErrorHandler(InputphonePresenter instance, RxErrorHandler mErrorHandler) {
    // Stores whatever it is given, null included; the presenter's field must remain accessible
    // from this package for the assignment to compile.
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMApplication(InputphonePresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMImageLoader(InputphonePresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMAppManager(InputphonePresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
