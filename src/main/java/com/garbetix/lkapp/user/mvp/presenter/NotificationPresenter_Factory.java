/*
 * Builds NotificationPresenter instances in a fixed order: construct with the model and view, then
 * assign the four lateinit service fields. All six values come from Providers stored by the
 * constructor, and each provider is queried once per get() call. The field writes go through
 * NotificationPresenter_MembersInjector's static setters. The factory keeps no presenter, so
 * repeated get() calls produce separate objects.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.NotificationContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
  /**
   * Supplies the model argument and is paired with rootViewProvider for newInstance.
   */
  private final Provider<NotificationContract.Model> modelProvider;

  private final Provider<NotificationContract.View> rootViewProvider;

  /**
   * This provider and the three below back the lateinit fields assigned after construction.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public NotificationPresenter_Factory(
      Provider<NotificationContract.Model> modelProvider,
      Provider<NotificationContract.View> rootViewProvider,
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
   * The presenter is returned only after all four fields are set, so callers of get() never
   * receive it with a lateinit field still empty.
   */
  @Override
  public NotificationPresenter get() {
    NotificationPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    NotificationPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    NotificationPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    NotificationPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    NotificationPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Only forwards to the constructor.
   */
  public static NotificationPresenter_Factory create(
      Provider<NotificationContract.Model> modelProvider,
      Provider<NotificationContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new NotificationPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Constructs without injecting; reading a lateinit field on the result before injection throws.
   */
  public static NotificationPresenter newInstance(NotificationContract.Model model, NotificationContract.View rootView) {
    return new NotificationPresenter(model, rootView);
  }
}
