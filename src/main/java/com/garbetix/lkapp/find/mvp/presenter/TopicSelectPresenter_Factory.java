/*
 * Builds a TopicSelectPresenter in two phases. get constructs it from a Model and a View through
 * newInstance, then fills its four framework fields using the static setters of
 * TopicSelectPresenter_MembersInjector. There are six Providers: two for the constructor arguments
 * and four for the fields. get reads each of them once per call and returns a new presenter each
 * time. newInstance only calls the constructor, so a presenter made through it alone has no
 * injected fields.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TopicSelectPresenter_Factory implements Factory<TopicSelectPresenter> {
  // Model and View are constructor arguments. The remaining four Providers feed field injection
  // after the presenter exists.
  private final Provider<TopicSelectContract.Model> modelProvider;

  private final Provider<TopicSelectContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  public TopicSelectPresenter_Factory(Provider<TopicSelectContract.Model> modelProvider, Provider<TopicSelectContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicSelectPresenter get() {
    // Construction has to come first because the setters need an instance. Until the four setters
    // below run, the presenter's framework fields are unset, so its constructor cannot rely on
    // them.
    TopicSelectPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    TopicSelectPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TopicSelectPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    TopicSelectPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    TopicSelectPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static TopicSelectPresenter_Factory create(Provider<TopicSelectContract.Model> modelProvider, Provider<TopicSelectContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new TopicSelectPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  // Skips field injection entirely. The caller must inject the four fields some other way before
  // the presenter uses them.
  public static TopicSelectPresenter newInstance(TopicSelectContract.Model model, TopicSelectContract.View rootView) {
    return new TopicSelectPresenter(model, rootView);
  }
}
