/*
 * Creates VideoListPresenter objects for Dagger from six providers. The model and root view are
 * passed to the constructor. The error handler, app manager, application and image loader are then
 * set as fields through VideoListPresenter_MembersInjector, in that order. Each get call fetches
 * every provider again and returns a new presenter, so the four injected fields are not yet
 * assigned while the constructor runs.
 */
package com.garbetix.lkapp.video.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.video.mvp.contract.VideoListContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoListPresenter_Factory implements Factory<VideoListPresenter> {
  // This provider and rootViewProvider are the only constructor inputs, and the other four feed
  // field injection.
  private final Provider<VideoListContract.Model> modelProvider;

  private final Provider<VideoListContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public VideoListPresenter_Factory(Provider<VideoListContract.Model> modelProvider, Provider<VideoListContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  // Example: after newInstance returns, mImageLoader is still unassigned until the last inject
  // line, so nothing between construction and return may depend on it.
  @Override
  public VideoListPresenter get() {
    VideoListPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    VideoListPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    VideoListPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    VideoListPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    VideoListPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    return instance;
  }

  // Only stores the providers, and no provider is called until get.
  public static VideoListPresenter_Factory create(Provider<VideoListContract.Model> modelProvider, Provider<VideoListContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new VideoListPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Constructor call alone, so the four injected fields are left unassigned.
  public static VideoListPresenter newInstance(VideoListContract.Model model, VideoListContract.View rootView) {
    return new VideoListPresenter(model, rootView);
  }
}
