/*
 * Builds a SearchPresenter in two steps: first the constructor with a model and view, then its
 * four service fields through SearchPresenter_MembersInjector's static setters. Each get call
 * reads all six providers once and returns a new presenter, and this class keeps none of them.
 * create wraps this factory's constructor, and newInstance wraps the presenter's constructor.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.SearchContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  // Only the model and view providers feed the constructor, and the rest feed field setters.
  private final Provider<SearchContract.Model> modelProvider;

  private final Provider<SearchContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  public SearchPresenter_Factory(Provider<SearchContract.Model> modelProvider, Provider<SearchContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public SearchPresenter get() {
    // The presenter is complete only after the four setters below, so its constructor and init
    // code see the lateinit services unset.
    SearchPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // Static setters are used directly, so no MembersInjector instance is created for each
    // presenter.
    SearchPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    SearchPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    SearchPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    SearchPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static SearchPresenter_Factory create(Provider<SearchContract.Model> modelProvider, Provider<SearchContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new SearchPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  public static SearchPresenter newInstance(SearchContract.Model model, SearchContract.View rootView) {
    // Constructor call alone: the injected fields stay unset until a MembersInjector or the
    // setters fill them.
    return new SearchPresenter(model, rootView);
  }
}
