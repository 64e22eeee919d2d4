/*
 * Builds a TopicDetailPresenter by running its constructor with a model and view, then assigning
 * four service fields through TopicDetailPresenter_MembersInjector's static setters. The fields
 * are set in the order error handler, application, image loader, app manager. Each get reads all
 * six providers once and yields a new presenter. The class stores providers only, never a built
 * presenter, and create and newInstance are static shortcuts to the two constructors.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TopicDetailPresenter_Factory implements Factory<TopicDetailPresenter> {
  // The model and view providers are read only for the constructor call.
  private final Provider<TopicDetailContract.Model> modelProvider;

  private final Provider<TopicDetailContract.View> rootViewProvider;

  // These four providers are read only during field injection inside get.
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public TopicDetailPresenter_Factory(Provider<TopicDetailContract.Model> modelProvider, Provider<TopicDetailContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public TopicDetailPresenter get() {
    // The presenter's fields are still unassigned here, so its constructor must not depend on
    // them.
    TopicDetailPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // Static setters are used in place of a MembersInjector instance, so nothing extra is
    // allocated for each presenter.
    TopicDetailPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TopicDetailPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    TopicDetailPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    TopicDetailPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static TopicDetailPresenter_Factory create(Provider<TopicDetailContract.Model> modelProvider, Provider<TopicDetailContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new TopicDetailPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  public static TopicDetailPresenter newInstance(TopicDetailContract.Model model, TopicDetailContract.View rootView) {
    // Constructor only: a presenter from here has no injected services until the setters or a
    // MembersInjector run.
    return new TopicDetailPresenter(model, rootView);
  }
}
