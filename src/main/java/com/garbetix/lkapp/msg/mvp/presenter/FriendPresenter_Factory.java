package com.garbetix.lkapp.msg.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.msg.mvp.contract.FriendContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FriendPresenter_Factory implements Factory<FriendPresenter> {
  private final Provider<FriendContract.Model> modelProvider;

  private final Provider<FriendContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public FriendPresenter_Factory(
      Provider<FriendContract.Model> modelProvider,
      Provider<FriendContract.View> rootViewProvider,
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
  public FriendPresenter get() {
    FriendPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FriendPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FriendPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    FriendPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FriendPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    return instance;
  }

  public static FriendPresenter_Factory create(
      Provider<FriendContract.Model> modelProvider,
      Provider<FriendContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<AppManager> mAppManagerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider) {
    return new FriendPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mAppManagerProvider,
        mApplicationProvider,
        mImageLoaderProvider);
  }

  public static FriendPresenter newInstance(FriendContract.Model model, FriendContract.View rootView) {
    return new FriendPresenter(model, rootView);
  }
}
