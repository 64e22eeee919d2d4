/*
 * Creates UserFocusPresenter objects for Dagger from six stored providers. The model and view go
 * to the constructor. Afterwards get pulls the error handler, application, image loader and app
 * manager and writes each into its lateinit field through UserFocusPresenter_MembersInjector's
 * static setters. Callers make the factory with the static create method. It keeps no instance, so
 * every get call yields a new presenter and queries each provider once.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.UserFocusContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserFocusPresenter_Factory implements Factory<UserFocusPresenter> {
  private final Provider<UserFocusContract.Model> modelProvider;

  private final Provider<UserFocusContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public UserFocusPresenter_Factory(
      Provider<UserFocusContract.Model> modelProvider,
      Provider<UserFocusContract.View> rootViewProvider,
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

  @Override
  public UserFocusPresenter get() {
    // The presenter must exist before its fields can be assigned. Between this line and the last
    // setter call its lateinit fields are still unset, and reading one would throw.
    UserFocusPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    UserFocusPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    UserFocusPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserFocusPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    UserFocusPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static UserFocusPresenter_Factory create(
      Provider<UserFocusContract.Model> modelProvider,
      Provider<UserFocusContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new UserFocusPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Calls the constructor only, leaving the four lateinit fields unset. Code using this directly
   * has to apply UserFocusPresenter_MembersInjector before the presenter reads them.
   */
  public static UserFocusPresenter newInstance(UserFocusContract.Model model, UserFocusContract.View rootView) {
    return new UserFocusPresenter(model, rootView);
  }
}
