/*
 * Builds complete TempMsgPresenter objects in two stages. The model and root view go through the
 * constructor, then the error handler, application, image loader and app manager are written in by
 * the static setters of TempMsgPresenter_MembersInjector. Six providers are held for this, and get
 * draws one value from each per call. newInstance covers only the constructor step, for callers
 * that will set the remaining fields themselves.
 */
package com.garbetix.lkapp.msg.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class TempMsgPresenter_Factory implements Factory<TempMsgPresenter> {
  /**
   * Like the other provider fields, this one is stored without a null check, so a null provider
   * fails only when get dereferences it.
   */
  private final Provider<TempMsgContract.Model> modelProvider;

  private final Provider<TempMsgContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public TempMsgPresenter_Factory(
      Provider<TempMsgContract.Model> modelProvider,
      Provider<TempMsgContract.View> rootViewProvider,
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
   * The constructor runs before any field write, so code inside the TempMsgPresenter constructor
   * still sees the four injected fields unassigned. Only the object returned here has all six
   * dependencies in place.
   */
  @Override
  public TempMsgPresenter get() {
    TempMsgPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    TempMsgPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TempMsgPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    TempMsgPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    TempMsgPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static TempMsgPresenter_Factory create(
      Provider<TempMsgContract.Model> modelProvider,
      Provider<TempMsgContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new TempMsgPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Skips the four field writes, so a presenter made here lacks the error handler, application,
   * image loader and app manager until something else sets them.
   */
  public static TempMsgPresenter newInstance(
      TempMsgContract.Model model, TempMsgContract.View rootView) {
    return new TempMsgPresenter(model, rootView);
  }
}
