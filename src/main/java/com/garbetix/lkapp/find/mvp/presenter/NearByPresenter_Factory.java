/*
 * Builds a NearByPresenter: the constructor gets the model and view, then the error handler, app
 * manager, application and image loader are written in through NearByPresenter_MembersInjector's
 * static setters. The factory keeps no presenter, so each get call constructs a new one and calls
 * every one of its six providers again.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.NearByContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class NearByPresenter_Factory implements Factory<NearByPresenter> {
  private final Provider<NearByContract.Model> modelProvider;

  private final Provider<NearByContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<Application> mApplicationProvider;

  // Held last and injected last, following the application.
  private final Provider<ImageLoader> mImageLoaderProvider;

  // The providers' type arguments all differ, so the compiler rejects any swapped order.
  public NearByPresenter_Factory(Provider<NearByContract.Model> modelProvider, Provider<NearByContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
  }

  @Override
  public NearByPresenter get() {
    // Construction comes first; the setters need the object it returns.
    NearByPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // If a provider throws here, get propagates it and the half-filled presenter is never handed
    // out.
    NearByPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    NearByPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    NearByPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    NearByPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    // Two calls to get give two separate presenters and twelve provider calls in all.
    return instance;
  }

  // Static equivalent of the constructor, same argument order.
  public static NearByPresenter_Factory create(Provider<NearByContract.Model> modelProvider, Provider<NearByContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider) {
    return new NearByPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mApplicationProvider, mImageLoaderProvider);
  }

  // Runs the constructor alone; the four injected fields are left for the caller.
  public static NearByPresenter newInstance(NearByContract.Model model, NearByContract.View rootView) {
    return new NearByPresenter(model, rootView);
  }
}
