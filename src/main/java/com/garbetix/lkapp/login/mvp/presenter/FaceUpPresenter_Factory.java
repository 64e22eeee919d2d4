/*
 * Turns six providers into FaceUpPresenter instances. Each get() hands a model and a view to the
 * constructor. It then fetches an error handler, application, image loader and app manager, and
 * sets them on the presenter through the static setters of FaceUpPresenter_MembersInjector.
 * Nothing is cached here, so each get() call yields a newly built presenter.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.login.mvp.contract.FaceUpContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a FaceUpPresenter for Dagger: model and view go through the constructor, then four fields
 * are set directly on the new instance.
 */
public final class FaceUpPresenter_Factory implements Factory<FaceUpPresenter> {
  /**
   * Called once per get(); its value and the view's are the two constructor arguments.
   */
  private final Provider<FaceUpContract.Model> modelProvider;

  private final Provider<FaceUpContract.View> rootViewProvider;

  /**
   * This provider and the next three supply the post-construction fields, one call each per get().
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  /**
   * Stores the providers; none is called before get().
   */
  public FaceUpPresenter_Factory(Provider<FaceUpContract.Model> modelProvider,
      Provider<FaceUpContract.View> rootViewProvider,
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
   * Provider calls follow a fixed order: model, view, error handler, application, image loader,
   * app manager. That makes six calls per get().
   */
  @Override
  public FaceUpPresenter get() {
    // The four injected fields are assigned only after the constructor returns, so the
    // FaceUpPresenter constructor must not read them.
    FaceUpPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FaceUpPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FaceUpPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FaceUpPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FaceUpPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Static equivalent of the constructor; nothing is fetched until get().
   */
  public static FaceUpPresenter_Factory create(Provider<FaceUpContract.Model> modelProvider,
      Provider<FaceUpContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new FaceUpPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * Builds from model and view alone; the four injected fields are left for the caller to assign,
   * as get() does.
   */
  public static FaceUpPresenter newInstance(FaceUpContract.Model model,
      FaceUpContract.View rootView) {
    return new FaceUpPresenter(model, rootView);
  }
}
