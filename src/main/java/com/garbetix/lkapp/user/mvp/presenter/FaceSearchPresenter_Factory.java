/*
 * Creates FaceSearchPresenter instances in two steps. newInstance runs the Kotlin constructor with
 * the model and view from their providers. The four lateinit fields are then assigned through
 * FaceSearchPresenter_MembersInjector. A presenter obtained from newInstance alone fails on the
 * first read of those fields until injection happens. No instance is kept, so each get() returns a
 * new presenter.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FaceSearchPresenter_Factory implements Factory<FaceSearchPresenter> {
  /**
   * The model and view providers feed the constructor; the remaining four feed the lateinit
   * fields.
   */
  private final Provider<FaceSearchContract.Model> modelProvider;

  private final Provider<FaceSearchContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public FaceSearchPresenter_Factory(
      Provider<FaceSearchContract.Model> modelProvider,
      Provider<FaceSearchContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  /**
   * Each of the six providers is called exactly once per get(), so a provider that returns a new
   * object each time gives each presenter a different object.
   */
  @Override
  public FaceSearchPresenter get() {
    FaceSearchPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FaceSearchPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FaceSearchPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FaceSearchPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FaceSearchPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Static, so callers can build a factory without an existing instance.
   */
  public static FaceSearchPresenter_Factory create(
      Provider<FaceSearchContract.Model> modelProvider,
      Provider<FaceSearchContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new FaceSearchPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Constructor call only; the lateinit fields remain unset.
   */
  public static FaceSearchPresenter newInstance(FaceSearchContract.Model model, FaceSearchContract.View rootView) {
    return new FaceSearchPresenter(model, rootView);
  }
}
