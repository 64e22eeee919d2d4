/*
 * Builds a FindDetailPresenter in two stages: the model and view from their providers go into the
 * constructor, then the error handler, app manager, image loader and application are written into
 * the new object's fields through the static setters of FindDetailPresenter_MembersInjector. The
 * factory caches nothing, so each get call makes a fresh presenter and asks all six providers
 * again.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.FindDetailContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class FindDetailPresenter_Factory implements Factory<FindDetailPresenter> {
  // Its get runs first, before the view provider's, since both feed the constructor.
  private final Provider<FindDetailContract.Model> modelProvider;

  private final Provider<FindDetailContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  // Each provider has a different type argument, so passing two in swapped order fails to compile
  // instead of mixing dependencies.
  public FindDetailPresenter_Factory(Provider<FindDetailContract.Model> modelProvider, Provider<FindDetailContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public FindDetailPresenter get() {
    // The constructor must finish first because the field setters below need an existing object to
    // write into.
    FindDetailPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // If any provider here throws, the partly filled presenter is dropped and the exception leaves
    // get.
    FindDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    FindDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    FindDetailPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    FindDetailPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    // Two calls to get return two distinct presenters after twelve provider calls, six per call.
    return instance;
  }

  // Gives the same result as the constructor, as a static entry point.
  public static FindDetailPresenter_Factory create(Provider<FindDetailContract.Model> modelProvider, Provider<FindDetailContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new FindDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  // Runs only the constructor; none of the four field setters is called, so the caller must inject
  // them.
  public static FindDetailPresenter newInstance(FindDetailContract.Model model, FindDetailContract.View rootView) {
    return new FindDetailPresenter(model, rootView);
  }
}
