/*
 * Produces FaceResultPresenter objects for the dependency graph from six Providers stored at
 * construction. get() builds the presenter through newInstance with the model and view. It then
 * fills the error handler, application, image loader and app manager fields through
 * FaceResultPresenter_MembersInjector. The factory holds no presenter between calls, so each get()
 * constructs a new one and queries every provider again.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.FaceResultContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class FaceResultPresenter_Factory implements Factory<FaceResultPresenter> {
  /**
   * Supplies the model for the constructor; this provider and rootViewProvider are the only two
   * that newInstance uses.
   */
  private final Provider<FaceResultContract.Model> modelProvider;

  private final Provider<FaceResultContract.View> rootViewProvider;

  /**
   * With the three fields after it, this provider serves field assignment once the presenter
   * exists.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public FaceResultPresenter_Factory(
      Provider<FaceResultContract.Model> modelProvider,
      Provider<FaceResultContract.View> rootViewProvider,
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
   * The constructor runs before any field is set, so FaceResultPresenter's constructor cannot rely
   * on the four injected fields.
   */
  @Override
  public FaceResultPresenter get() {
    FaceResultPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    FaceResultPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FaceResultPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FaceResultPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FaceResultPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Static creation point that adds no logic beyond the constructor.
   */
  public static FaceResultPresenter_Factory create(
      Provider<FaceResultContract.Model> modelProvider,
      Provider<FaceResultContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new FaceResultPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Constructs only; the fields stay unassigned unless a members injector runs afterwards.
   */
  public static FaceResultPresenter newInstance(FaceResultContract.Model model, FaceResultContract.View rootView) {
    return new FaceResultPresenter(model, rootView);
  }
}
