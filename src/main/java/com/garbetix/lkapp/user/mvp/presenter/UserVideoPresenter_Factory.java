/*
 * Builds UserVideoPresenter objects for Dagger from six providers. get passes the model and view
 * to the constructor, then sets the error handler, app manager, application and image loader, in
 * that order, with UserVideoPresenter_MembersInjector's static setters. The static create method
 * is the way to get a factory. It keeps no instance, so every get call makes a fresh presenter and
 * calls each provider once.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.UserVideoContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserVideoPresenter_Factory implements Factory<UserVideoPresenter> {
  private final Provider<UserVideoContract.Model> modelProvider;

  private final Provider<UserVideoContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  /**
   * Every parameter has its own provider type. A misordered argument here or in create fails to
   * compile instead of wiring the wrong service.
   */
  public UserVideoPresenter_Factory(
      Provider<UserVideoContract.Model> modelProvider,
      Provider<UserVideoContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  @Override
  public UserVideoPresenter get() {
    // Field assignment can only follow construction, so the presenter's constructor has none of
    // the four services available.
    UserVideoPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    UserVideoPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    UserVideoPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    UserVideoPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserVideoPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    return instance;
  }

  public static UserVideoPresenter_Factory create(
      Provider<UserVideoContract.Model> modelProvider,
      Provider<UserVideoContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider) {
    return new UserVideoPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mApplicationProvider,
        mImageLoaderProvider);
  }

  /**
   * Uses the constructor only. The returned presenter lacks its four service fields until the
   * caller applies members injection.
   */
  public static UserVideoPresenter newInstance(UserVideoContract.Model model, UserVideoContract.View rootView) {
    return new UserVideoPresenter(model, rootView);
  }
}
