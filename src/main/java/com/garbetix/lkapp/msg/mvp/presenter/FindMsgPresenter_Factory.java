package com.garbetix.lkapp.msg.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FindMsgPresenter_Factory implements Factory<FindMsgPresenter> {
  private final Provider<FindMsgContract.Model> modelProvider;

  private final Provider<FindMsgContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public FindMsgPresenter_Factory(
      Provider<FindMsgContract.Model> modelProvider,
      Provider<FindMsgContract.View> rootViewProvider,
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
  public FindMsgPresenter get() {
    FindMsgPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FindMsgPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FindMsgPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FindMsgPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FindMsgPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static FindMsgPresenter_Factory create(
      Provider<FindMsgContract.Model> modelProvider,
      Provider<FindMsgContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new FindMsgPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  public static FindMsgPresenter newInstance(FindMsgContract.Model model, FindMsgContract.View rootView) {
    return new FindMsgPresenter(model, rootView);
  }
}
