/*
 * Builds a FindListPresenter, first through its constructor with a model and view, then by filling
 * the error handler, application, image loader and app manager via
 * FindListPresenter_MembersInjector's static setters. Each get call creates a new presenter and
 * calls all six providers once more, since the factory keeps no instance.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.FindListContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FindListPresenter_Factory implements Factory<FindListPresenter> {
  private final Provider<FindListContract.Model> modelProvider;

  private final Provider<FindListContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  // The app manager is held last here, and it is also the last field injected in get.
  private final Provider<AppManager> mAppManagerProvider;

  // Each provider has its own type argument, so a wrong argument order is caught by the compiler.
  public FindListPresenter_Factory(Provider<FindListContract.Model> modelProvider, Provider<FindListContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public FindListPresenter get() {
    // The model and view are resolved before any field, since the setters write into the object
    // built here.
    FindListPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // A throwing provider aborts get; the partly injected presenter is never returned.
    FindListPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FindListPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    FindListPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FindListPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    // Two get calls give two different presenters and make twelve provider calls.
    return instance;
  }

  // Static equivalent of the constructor, same arguments in the same order.
  public static FindListPresenter_Factory create(Provider<FindListContract.Model> modelProvider, Provider<FindListContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new FindListPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  // Only the constructor runs; the four fields get would inject stay for the caller to set.
  public static FindListPresenter newInstance(FindListContract.Model model, FindListContract.View rootView) {
    return new FindListPresenter(model, rootView);
  }
}
