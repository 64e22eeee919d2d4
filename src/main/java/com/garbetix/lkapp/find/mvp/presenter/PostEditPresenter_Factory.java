/*
 * Builds a PostEditPresenter by constructing it from the model and view providers and then setting
 * the error handler, app manager, application and image loader through
 * PostEditPresenter_MembersInjector's static setters. Since nothing is cached, each get call
 * produces a new presenter and makes six fresh provider calls.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.PostEditContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PostEditPresenter_Factory implements Factory<PostEditPresenter> {
  private final Provider<PostEditContract.Model> modelProvider;

  private final Provider<PostEditContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  // Last field, and the image loader is also injected last in get.
  private final Provider<ImageLoader> mImageLoaderProvider;

  // Each provider has a distinct type argument, so passing them in the wrong order is a compile
  // error.
  public PostEditPresenter_Factory(Provider<PostEditContract.Model> modelProvider, Provider<PostEditContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  @Override
  public PostEditPresenter get() {
    // The model and view are resolved first, because the setters below write into the object built
    // here.
    PostEditPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // If any provider throws, the exception leaves get and the partly injected presenter is
    // dropped.
    PostEditPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    PostEditPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    PostEditPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    PostEditPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    // For example, two get calls return two distinct presenters and make twelve provider calls.
    return instance;
  }

  // A static alias for the constructor, with the same parameter order.
  public static PostEditPresenter_Factory create(Provider<PostEditContract.Model> modelProvider, Provider<PostEditContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new PostEditPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Only constructs; none of the four setters that get calls runs here, so the caller must set
  // those fields.
  public static PostEditPresenter newInstance(PostEditContract.Model model, PostEditContract.View rootView) {
    return new PostEditPresenter(model, rootView);
  }
}
