/*
 * Makes UserHomePresenter objects for Dagger from six providers. get passes the model and view to
 * the constructor, then sets the error handler, app manager, image loader and application, in that
 * order, through UserHomePresenter_MembersInjector's static setters. The factory comes from the
 * static create method and stores only providers. Each get therefore builds a new presenter and
 * calls each provider once.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.UserHomeContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserHomePresenter_Factory implements Factory<UserHomePresenter> {
  private final Provider<UserHomeContract.Model> modelProvider;

  private final Provider<UserHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  /**
   * The provider order here differs from the album and focus factories. Each parameter has its own
   * generic type, so passing providers in the wrong positions fails to compile rather than
   * injecting the wrong object.
   */
  public UserHomePresenter_Factory(
      Provider<UserHomeContract.Model> modelProvider,
      Provider<UserHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public UserHomePresenter get() {
    // Construction precedes field assignment, so UserHomePresenter's constructor cannot use any of
    // the four injected services.
    UserHomePresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    UserHomePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    UserHomePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    UserHomePresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    UserHomePresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static UserHomePresenter_Factory create(
      Provider<UserHomeContract.Model> modelProvider,
      Provider<UserHomeContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<Application> mApplicationProvider) {
    return new UserHomePresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mImageLoaderProvider,
        mApplicationProvider);
  }

  /**
   * Builds from the two constructor arguments only, leaving the four service fields unassigned
   * until members injection is run.
   */
  public static UserHomePresenter newInstance(UserHomeContract.Model model, UserHomeContract.View rootView) {
    return new UserHomePresenter(model, rootView);
  }
}
