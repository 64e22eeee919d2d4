/*
 * Builds a fully wired EditSignPresenter each time get() is called, using six Providers captured
 * at construction. The model and view go to the presenter's constructor through newInstance. The
 * other four values are then written into its fields through EditSignPresenter_MembersInjector's
 * static setters. Nothing is cached here, so every get() yields a new presenter and reads every
 * provider again.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.EditSignContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class EditSignPresenter_Factory implements Factory<EditSignPresenter> {
  /**
   * Source of the model passed as the first constructor argument; rootViewProvider supplies the
   * second.
   */
  private final Provider<EditSignContract.Model> modelProvider;

  private final Provider<EditSignContract.View> rootViewProvider;

  /**
   * This provider and the next three feed fields that are set after construction, not constructor
   * arguments.
   */
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public EditSignPresenter_Factory(
      Provider<EditSignContract.Model> modelProvider,
      Provider<EditSignContract.View> rootViewProvider,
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
   * Construction must come first, because the four setters below write into the instance that
   * newInstance returns.
   */
  @Override
  public EditSignPresenter get() {
    EditSignPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    EditSignPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    EditSignPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    EditSignPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    EditSignPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  /**
   * Forwards the six providers to the constructor unchanged and in the same order.
   */
  public static EditSignPresenter_Factory create(
      Provider<EditSignContract.Model> modelProvider,
      Provider<EditSignContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new EditSignPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Calls only the constructor, so a presenter made here has none of the four fields set until
   * something injects them.
   */
  public static EditSignPresenter newInstance(EditSignContract.Model model, EditSignContract.View rootView) {
    return new EditSignPresenter(model, rootView);
  }
}
