/*
 * Sets four framework fields on a TopicSelect2Presenter that already exists: the error handler,
 * app manager, image loader and Application. Dagger calls injectMembers with an instance. It reads
 * one value from each Provider at that moment and passes the value to a static setter. Each static
 * setter writes a single field and needs no injector instance, so other code can call the setters
 * directly.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TopicSelect2Presenter_MembersInjector implements MembersInjector<TopicSelect2Presenter> {
  // Providers are stored, not read, at construction. Each injectMembers call asks them again, so
  // whether two presenters share a value depends on how the binding is scoped.
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelect2Presenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TopicSelect2Presenter> create(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new TopicSelect2Presenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TopicSelect2Presenter instance) {
    // The fields are set in a fixed order: error handler, app manager, image loader, Application.
    // Nothing here checks for null, so whatever a Provider returns is stored as it is.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  // Writes the field directly, so the field must be visible from this package. Members are
  // injected only after the presenter is constructed, so its constructor never sees these values.
  public static void injectMErrorHandler(TopicSelect2Presenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(TopicSelect2Presenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMImageLoader(TopicSelect2Presenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMApplication(TopicSelect2Presenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
