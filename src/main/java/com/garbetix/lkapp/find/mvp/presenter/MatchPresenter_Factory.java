/*
 * Builds a MatchPresenter by first constructing it from the model and view providers, then setting
 * its error handler, app manager, application and image loader with
 * MatchPresenter_MembersInjector's static setters. No instance is kept, so each get call returns a
 * new presenter and queries all six providers afresh.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.MatchContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class MatchPresenter_Factory implements Factory<MatchPresenter> {
  private final Provider<MatchContract.Model> modelProvider;

  private final Provider<MatchContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  // Last field and last injection step in get, after the application.
  private final Provider<ImageLoader> mImageLoaderProvider;

  // A swapped argument cannot compile, since every provider carries a different type argument.
  public MatchPresenter_Factory(Provider<MatchContract.Model> modelProvider, Provider<MatchContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  @Override
  public MatchPresenter get() {
    // The model and view are fetched first because the setters below need the constructed object.
    MatchPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // A throwing provider stops get; the partly injected presenter is lost with the exception.
    MatchPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    MatchPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    MatchPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    MatchPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    // Three get calls yield three separate presenters and eighteen provider calls.
    return instance;
  }

  // Static counterpart of the constructor, taking the same arguments in order.
  public static MatchPresenter_Factory create(Provider<MatchContract.Model> modelProvider, Provider<MatchContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new MatchPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Constructs only; the caller has to set the four fields that get would fill.
  public static MatchPresenter newInstance(MatchContract.Model model, MatchContract.View rootView) {
    return new MatchPresenter(model, rootView);
  }
}
