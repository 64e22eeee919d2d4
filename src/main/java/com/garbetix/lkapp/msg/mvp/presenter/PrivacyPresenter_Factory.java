package com.garbetix.lkapp.msg.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class PrivacyPresenter_Factory implements Factory<PrivacyPresenter> {
  private final Provider<PrivacyContract.Model> modelProvider;

  private final Provider<PrivacyContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public PrivacyPresenter_Factory(
      Provider<PrivacyContract.Model> modelProvider,
      Provider<PrivacyContract.View> rootViewProvider,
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
  public PrivacyPresenter get() {
    PrivacyPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    PrivacyPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    PrivacyPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    PrivacyPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    PrivacyPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static PrivacyPresenter_Factory create(
      Provider<PrivacyContract.Model> modelProvider,
      Provider<PrivacyContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new PrivacyPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  public static PrivacyPresenter newInstance(PrivacyContract.Model model, PrivacyContract.View rootView) {
    return new PrivacyPresenter(model, rootView);
  }
}
