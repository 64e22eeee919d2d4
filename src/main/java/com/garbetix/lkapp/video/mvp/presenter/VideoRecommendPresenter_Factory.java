/*
 * Creates VideoRecommendPresenter objects for Dagger. The model and root view go to the
 * constructor, and the error handler, application, image loader and app manager are then set
 * through the static methods of VideoRecommendPresenter_MembersInjector. Each get call fetches all
 * six providers again and returns a new presenter. Here the providers come in a different order
 * from the other presenter factories, with the app manager last, and create and the constructor
 * take them in that order.
 */
package com.garbetix.lkapp.video.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class VideoRecommendPresenter_Factory implements Factory<VideoRecommendPresenter> {
  // This provider and rootViewProvider are the only constructor arguments, and the other four are
  // used for field injection afterwards.
  private final Provider<VideoRecommendContract.Model> modelProvider;

  private final Provider<VideoRecommendContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public VideoRecommendPresenter_Factory(Provider<VideoRecommendContract.Model> modelProvider, Provider<VideoRecommendContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  // Injection order is error handler, application, image loader, then app manager. Until its line
  // runs, each of those fields holds its initial value.
  @Override
  public VideoRecommendPresenter get() {
    VideoRecommendPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    VideoRecommendPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    VideoRecommendPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    VideoRecommendPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    VideoRecommendPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  // Parameter order is model, view, error handler, application, image loader, app manager, which
  // differs from the other presenter factories. The generic types differ, so a swapped argument
  // fails to compile.
  public static VideoRecommendPresenter_Factory create(Provider<VideoRecommendContract.Model> modelProvider, Provider<VideoRecommendContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new VideoRecommendPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  // Builds the presenter with no field injection, so all four injected fields stay unassigned.
  public static VideoRecommendPresenter newInstance(VideoRecommendContract.Model model, VideoRecommendContract.View rootView) {
    return new VideoRecommendPresenter(model, rootView);
  }
}
