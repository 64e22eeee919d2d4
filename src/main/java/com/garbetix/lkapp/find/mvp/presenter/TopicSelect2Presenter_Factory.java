/*
 * Builds a TopicSelect2Presenter in two steps: a constructor call with the model and view, then
 * four field assignments through TopicSelect2Presenter_MembersInjector's static setters. The order
 * is error handler, app manager, image loader, then application. Every get call reads all six
 * providers once and returns a separate instance, and no presenter is kept here. create wraps this
 * factory's constructor, and newInstance wraps the presenter's.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TopicSelect2Presenter_Factory implements Factory<TopicSelect2Presenter> {
  // Feeds the presenter's constructor together with the view provider, and nothing else reads it.
  private final Provider<TopicSelect2Contract.Model> modelProvider;

  private final Provider<TopicSelect2Contract.View> rootViewProvider;

  // This provider and the three after it are read only for field injection.
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  // Stores the six providers as given and reads none of them until get runs.
  public TopicSelect2Presenter_Factory(Provider<TopicSelect2Contract.Model> modelProvider, Provider<TopicSelect2Contract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public TopicSelect2Presenter get() {
    // The new presenter has no injected services yet, so its constructor cannot rely on them.
    TopicSelect2Presenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // Static setter calls avoid creating a MembersInjector for each presenter.
    TopicSelect2Presenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TopicSelect2Presenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    TopicSelect2Presenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    TopicSelect2Presenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static TopicSelect2Presenter_Factory create(Provider<TopicSelect2Contract.Model> modelProvider, Provider<TopicSelect2Contract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new TopicSelect2Presenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  public static TopicSelect2Presenter newInstance(TopicSelect2Contract.Model model, TopicSelect2Contract.View rootView) {
    // Constructor call alone: the four service fields stay unassigned until something injects
    // them.
    return new TopicSelect2Presenter(model, rootView);
  }
}
