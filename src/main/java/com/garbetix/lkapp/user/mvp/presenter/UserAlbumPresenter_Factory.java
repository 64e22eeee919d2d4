/*
 * Produces UserAlbumPresenter objects for Dagger. Six providers are stored: two feed the model and
 * view to the constructor, and four supply the error handler, application, image loader and app
 * manager. get writes those four into the lateinit fields through
 * UserAlbumPresenter_MembersInjector's static setters. The static create method builds the
 * factory. Since it caches nothing, each get call creates a new presenter and calls each provider
 * once.
 */
package com.garbetix.lkapp.user.mvp.presenter;

import android.app.Application;

import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class UserAlbumPresenter_Factory implements Factory<UserAlbumPresenter> {
  private final Provider<UserAlbumContract.Model> modelProvider;

  private final Provider<UserAlbumContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public UserAlbumPresenter_Factory(
      Provider<UserAlbumContract.Model> modelProvider,
      Provider<UserAlbumContract.View> rootViewProvider,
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

  @Override
  public UserAlbumPresenter get() {
    // Construction has to come first because the four fields are lateinit. Until the setter calls
    // below finish, reading any of them on this instance throws.
    UserAlbumPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    UserAlbumPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    UserAlbumPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    UserAlbumPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    UserAlbumPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static UserAlbumPresenter_Factory create(
      Provider<UserAlbumContract.Model> modelProvider,
      Provider<UserAlbumContract.View> rootViewProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider,
      Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider,
      Provider<AppManager> mAppManagerProvider) {
    return new UserAlbumPresenter_Factory(
        modelProvider,
        rootViewProvider,
        mErrorHandlerProvider,
        mApplicationProvider,
        mImageLoaderProvider,
        mAppManagerProvider);
  }

  /**
   * Uses only the constructor, so a presenter made here has its four lateinit fields unset. The
   * caller must run members injection before the presenter reads them.
   */
  public static UserAlbumPresenter newInstance(UserAlbumContract.Model model, UserAlbumContract.View rootView) {
    return new UserAlbumPresenter(model, rootView);
  }
}
