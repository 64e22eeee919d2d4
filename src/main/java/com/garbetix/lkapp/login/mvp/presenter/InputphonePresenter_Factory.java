/*
 * Builds InputphonePresenter instances in two steps: the model and view providers supply the
 * constructor arguments, then the four remaining dependencies are written into fields through
 * InputphonePresenter_MembersInjector's static setters. Each provider is held rather than its
 * value, and get() queries all six on every call. The factory keeps no presenter and returns a new
 * one each time. newInstance covers only the constructor step, so a presenter made through it has
 * the four fields unset until something injects them.
 */
package com.garbetix.lkapp.login.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.login.mvp.contract.InputphoneContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Builds a InputphonePresenter for Dagger: model and view go through the constructor, then four fields
 * are set directly on the new instance.
 */
public final class InputphonePresenter_Factory implements Factory<InputphonePresenter> {
  private final Provider<InputphoneContract.Model> modelProvider;

  private final Provider<InputphoneContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public InputphonePresenter_Factory(Provider<InputphoneContract.Model> modelProvider,
      Provider<InputphoneContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public InputphonePresenter get() {
    // The four injected fields are assigned only after the constructor returns, so the
    // InputphonePresenter constructor must not read them.
    InputphonePresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // Calls the injector's static methods instead of creating an injector object, so no
    // MembersInjector is built per presenter; if one of these providers throws, the exception
    // reaches the caller and the half-filled presenter, held only in a local, is dropped.
    InputphonePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    InputphonePresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    InputphonePresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    InputphonePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Takes the six providers in the same order as the constructor and adds nothing beyond it.
   */
  public static InputphonePresenter_Factory create(Provider<InputphoneContract.Model> modelProvider,
      Provider<InputphoneContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new InputphonePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * Needs both arguments from the caller and reads no provider, so the result lacks the error
   * handler, Application, image loader and app manager until they are set.
   */
  public static InputphonePresenter newInstance(InputphoneContract.Model model,
      InputphoneContract.View rootView) {
    return new InputphonePresenter(model, rootView);
  }
}
