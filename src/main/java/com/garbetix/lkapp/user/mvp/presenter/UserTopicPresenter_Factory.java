/*
 * Produces UserTopicPresenter objects for Dagger. get hands the model and view to the constructor,
 * then sets the error handler, app manager, application and image loader, in that order, through
 * UserTopicPresenter_MembersInjector's static setters. Callers build the factory through the
 * static create method. Because only providers are stored, each get call returns a new presenter
 * and queries every provider once.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.UserTopicContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserTopicPresenter_Factory implements Factory<UserTopicPresenter> {
  private final Provider<UserTopicContract.Model> modelProvider;

  private final Provider<UserTopicContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  /**
   * Each position takes a differently typed provider, so swapping two arguments here or in create
   * is caught at compile time.
   */
  public UserTopicPresenter_Factory(
      Provider<UserTopicContract.Model> modelProvider,
      Provider<UserTopicContract.View> rootViewProvider,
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
  public UserTopicPresenter get() {
    // The constructor runs first, so it cannot see the four services; they are set only by the
    // calls after it.
    UserTopicPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    UserTopicPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    UserTopicPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    UserTopicPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserTopicPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    return instance;
  }

  public static UserTopicPresenter_Factory create(
      Provider<UserTopicContract.Model> modelProvider,
      Provider<UserTopicContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider) {
    return new UserTopicPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mApplicationProvider,
        mImageLoaderProvider);
  }

  /**
   * Makes a presenter from the constructor arguments alone. Its four service fields stay
   * unassigned until a members injector runs on it.
   */
  public static UserTopicPresenter newInstance(UserTopicContract.Model model, UserTopicContract.View rootView) {
    return new UserTopicPresenter(model, rootView);
  }
}
