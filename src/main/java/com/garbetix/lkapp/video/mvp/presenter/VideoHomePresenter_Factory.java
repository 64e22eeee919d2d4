/*
 * Creates VideoHomePresenter objects for Dagger from six providers. The model and root view go to
 * the constructor. The error handler, app manager, application and image loader are then written
 * straight into fields through VideoHomePresenter_MembersInjector, in that order. Each get call
 * asks every provider again and builds a new presenter, so the presenter's constructor sees the
 * model and view but none of the four injected fields.
 */
package com.garbetix.lkapp.video.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoHomePresenter_Factory implements Factory<VideoHomePresenter> {
  // Only this provider and rootViewProvider feed the constructor, and the other four are used
  // after construction.
  private final Provider<VideoHomeContract.Model> modelProvider;

  private final Provider<VideoHomeContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  public VideoHomePresenter_Factory(Provider<VideoHomeContract.Model> modelProvider, Provider<VideoHomeContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  // Example: right after newInstance returns, mErrorHandler, mAppManager, mApplication and
  // mImageLoader still hold their initial values, and each one is filled only by its own line
  // below.
  @Override
  public VideoHomePresenter get() {
    VideoHomePresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    VideoHomePresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    VideoHomePresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    VideoHomePresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    VideoHomePresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    return instance;
  }

  // Stores the six providers without calling any of them, and values are fetched only inside get.
  public static VideoHomePresenter_Factory create(Provider<VideoHomeContract.Model> modelProvider, Provider<VideoHomeContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new VideoHomePresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Builds a presenter without field injection, so the four injected fields stay unassigned.
  public static VideoHomePresenter newInstance(VideoHomeContract.Model model, VideoHomeContract.View rootView) {
    return new VideoHomePresenter(model, rootView);
  }
}
