/*
 * Fills the four non-constructor fields of an existing FaceDetectSetUp2Presenter. injectMembers
 * takes one value from each provider and hands it to a static setter that writes the presenter's
 * field directly, so those fields must be reachable from this package. Because the setters are
 * static, the presenter's factory can use them right after construction without an injector
 * instance.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Assigns the four non-constructor fields of FaceDetectSetUp2Presenter; FaceDetectSetUp2Presenter_Factory also calls the
 * static inject methods directly.
 */
public final class FaceDetectSetUp2Presenter_MembersInjector implements MembersInjector<FaceDetectSetUp2Presenter> {
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  /**
   * Only keeps the providers; each injectMembers call asks them for fresh values.
   */
  public FaceDetectSetUp2Presenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  /**
   * Equivalent to the constructor, returning the MembersInjector interface type.
   */
  public static MembersInjector<FaceDetectSetUp2Presenter> create(
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new FaceDetectSetUp2Presenter_MembersInjector(mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * Does not touch model or view. A second call on the same presenter replaces all four fields
   * with what the providers return then.
   */
  @Override
  public void injectMembers(FaceDetectSetUp2Presenter instance) {
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  /**
   * Direct assignment without a null check, so a null argument leaves the field null; the other
   * setters work the same way.
   */
  public static void injectMErrorHandler(FaceDetectSetUp2Presenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMApplication(FaceDetectSetUp2Presenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }

  public static void injectMImageLoader(FaceDetectSetUp2Presenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMAppManager(FaceDetectSetUp2Presenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }
}
