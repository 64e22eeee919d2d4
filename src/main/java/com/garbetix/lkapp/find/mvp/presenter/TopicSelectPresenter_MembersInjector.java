/*
 * Sets the four framework fields of a TopicSelectPresenter after it has been constructed.
 * injectMembers pulls a value from each stored Provider and hands it to the matching static
 * setter. TopicSelectPresenter_Factory calls the same static setters after newInstance, so a
 * factory-built presenter and one injected here end up with the same fields filled.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TopicSelectPresenter_MembersInjector implements MembersInjector<TopicSelectPresenter> {
  // Kept as Providers rather than values, so every injectMembers call asks the binding for its
  // current instance.
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelectPresenter_MembersInjector(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  public static MembersInjector<TopicSelectPresenter> create(Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new TopicSelectPresenter_MembersInjector(mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  @Override
  public void injectMembers(TopicSelectPresenter instance) {
    // The order matches the factory's get: error handler, app manager, image loader, then
    // Application. A null from a Provider is stored without any check.
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
  }

  // A plain field write with no other effect. It is public and static so the factory can reuse it
  // without creating an injector.
  public static void injectMErrorHandler(TopicSelectPresenter instance, RxErrorHandler mErrorHandler) {
    instance.mErrorHandler = mErrorHandler;
  }

  public static void injectMAppManager(TopicSelectPresenter instance, AppManager mAppManager) {
    instance.mAppManager = mAppManager;
  }

  public static void injectMImageLoader(TopicSelectPresenter instance, ImageLoader mImageLoader) {
    instance.mImageLoader = mImageLoader;
  }

  public static void injectMApplication(TopicSelectPresenter instance, Application mApplication) {
    instance.mApplication = mApplication;
  }
}
