/*
 * Builds a FindHomePresenter by passing the model and view into its constructor and then setting
 * the error handler, app manager, application and image loader through
 * FindHomePresenter_MembersInjector's static setters. Nothing is cached, so every get call yields
 * a new presenter and six fresh provider calls.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FindHomePresenter_Factory implements Factory<FindHomePresenter> {
  private final Provider<FindHomeContract.Model> modelProvider;

  private final Provider<FindHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  // The image loader comes last here, after the application, both in the fields and in the
  // injection order.
  private final Provider<ImageLoader> mImageLoaderProvider;

  // The type arguments of the six providers differ, so a swapped argument is a compile error
  // rather than a silent mix-up.
  public FindHomePresenter_Factory(Provider<FindHomeContract.Model> modelProvider, Provider<FindHomeContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  @Override
  public FindHomePresenter get() {
    // The constructor runs before any field is set; the setters need the object to exist.
    FindHomePresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // If a provider throws partway, the instance is never returned and the exception propagates
    // from get.
    FindHomePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FindHomePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    FindHomePresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FindHomePresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    // For example, calling get three times returns three separate presenters and makes eighteen
    // provider calls.
    return instance;
  }

  // A static alias for the constructor, taking its arguments in the same order.
  public static FindHomePresenter_Factory create(Provider<FindHomeContract.Model> modelProvider, Provider<FindHomeContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new FindHomePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Only constructs; the four fields that get fills afterwards are left to the caller.
  public static FindHomePresenter newInstance(FindHomeContract.Model model, FindHomeContract.View rootView) {
    return new FindHomePresenter(model, rootView);
  }
}
