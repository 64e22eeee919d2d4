/*
 * Turns six providers into FaceDetectSetUp2Presenter instances. Each get() fetches a model and a
 * view for the constructor. It then fetches an error handler, application, image loader and app
 * manager, and assigns them to the new presenter through the static setters of
 * FaceDetectSetUp2Presenter_MembersInjector. No presenter is cached here, so every get() call
 * returns a newly built one.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a FaceDetectSetUp2Presenter for Dagger: model and view go through the constructor, then four fields
 * are set directly on the new instance.
 */
public final class FaceDetectSetUp2Presenter_Factory implements Factory<FaceDetectSetUp2Presenter> {
  /**
   * Queried once per get(); its value is the first constructor argument, the view being the
   * second.
   */
  private final Provider<FaceDetectSetUp2Contract.Model> modelProvider;

  private final Provider<FaceDetectSetUp2Contract.View> rootViewProvider;

  /**
   * This provider and the three after it supply the fields written after construction, one call
   * each per get().
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  /**
   * Keeps the providers as given; no value is fetched until get().
   */
  public FaceDetectSetUp2Presenter_Factory(Provider<FaceDetectSetUp2Contract.Model> modelProvider,
      Provider<FaceDetectSetUp2Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  /**
   * The six providers are called in the order model, view, error handler, application, image
   * loader, app manager. So three get() calls make eighteen provider calls.
   */
  @Override
  public FaceDetectSetUp2Presenter get() {
    // The four injected fields are assigned only after the constructor returns, so the
    // FaceDetectSetUp2Presenter constructor must not read them.
    FaceDetectSetUp2Presenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FaceDetectSetUp2Presenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FaceDetectSetUp2Presenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FaceDetectSetUp2Presenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FaceDetectSetUp2Presenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor; nothing is fetched until the returned factory's get()
   * runs.
   */
  public static FaceDetectSetUp2Presenter_Factory create(Provider<FaceDetectSetUp2Contract.Model> modelProvider,
      Provider<FaceDetectSetUp2Contract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new FaceDetectSetUp2Presenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * Takes only model and view, so a presenter built here has not had its four injected fields
   * assigned by this code.
   */
  public static FaceDetectSetUp2Presenter newInstance(FaceDetectSetUp2Contract.Model model,
      FaceDetectSetUp2Contract.View rootView) {
    return new FaceDetectSetUp2Presenter(model, rootView);
  }
}
