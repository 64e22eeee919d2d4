/*
 * Builds a TestPresenter by calling its constructor with a model and view, then setting four
 * service fields through TestPresenter_MembersInjector's static setters. The injection order is
 * error handler, application, image loader, then app manager, which matches the constructor's
 * parameter order. Each get call reads all six providers once and returns a new instance, with
 * nothing cached here.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.TestContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class TestPresenter_Factory implements Factory<TestPresenter> {
  // These two providers are the only inputs to the presenter's constructor.
  private final Provider<TestContract.Model> modelProvider;

  private final Provider<TestContract.View> rootViewProvider;

  // The remaining providers feed field injection only, and none of them is read before get is
  // called.
  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public TestPresenter_Factory(Provider<TestContract.Model> modelProvider, Provider<TestContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  @Override
  public TestPresenter get() {
    // Fields are assigned only after this constructor returns, so code running inside the
    // constructor cannot use them yet.
    TestPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // The static setters are called directly, so no MembersInjector object is built for each call.
    TestPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    TestPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    TestPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    TestPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    return instance;
  }

  public static TestPresenter_Factory create(Provider<TestContract.Model> modelProvider, Provider<TestContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new TestPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  public static TestPresenter newInstance(TestContract.Model model, TestContract.View rootView) {
    // Constructs the presenter without any field injection, so its four services remain unset
    // afterward.
    return new TestPresenter(model, rootView);
  }
}
