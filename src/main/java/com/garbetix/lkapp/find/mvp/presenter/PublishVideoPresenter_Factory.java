/*
 * Builds a PublishVideoPresenter in two steps. The constructor receives the model and view, and
 * then the four service fields are set through the static setters of
 * PublishVideoPresenter_MembersInjector. Each get call reads all six providers once and returns a
 * new presenter, and this class caches nothing. create and newInstance are static shortcuts to the
 * constructors of this factory and of the presenter.
 */
package com.garbetix.lkapp.find.mvp.presenter;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class PublishVideoPresenter_Factory implements Factory<PublishVideoPresenter> {
  // The model and view providers feed the constructor, and the remaining four feed field injection
  // only.
  private final Provider<PublishVideoContract.Model> modelProvider;

  private final Provider<PublishVideoContract.View> rootViewProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<AppManager> mAppManagerProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<Application> mApplicationProvider;

  public PublishVideoPresenter_Factory(Provider<PublishVideoContract.Model> modelProvider, Provider<PublishVideoContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    this.modelProvider = modelProvider;
    this.rootViewProvider = rootViewProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mAppManagerProvider = mAppManagerProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mApplicationProvider = mApplicationProvider;
  }

  @Override
  public PublishVideoPresenter get() {
    // Fields are set only after this returns, so the presenter's constructor and init code still
    // see its lateinit services unset.
    PublishVideoPresenter instance = newInstance(modelProvider.get(), rootViewProvider.get());
    // Calls static setters instead of building a MembersInjector, so no injector object is created
    // for each presenter.
    PublishVideoPresenter_MembersInjector.injectMErrorHandler(instance, mErrorHandlerProvider.get());
    PublishVideoPresenter_MembersInjector.injectMAppManager(instance, mAppManagerProvider.get());
    PublishVideoPresenter_MembersInjector.injectMImageLoader(instance, mImageLoaderProvider.get());
    PublishVideoPresenter_MembersInjector.injectMApplication(instance, mApplicationProvider.get());
    return instance;
  }

  public static PublishVideoPresenter_Factory create(Provider<PublishVideoContract.Model> modelProvider, Provider<PublishVideoContract.View> rootViewProvider, Provider<RxErrorHandler> mErrorHandlerProvider, Provider<AppManager> mAppManagerProvider, Provider<ImageLoader> mImageLoaderProvider, Provider<Application> mApplicationProvider) {
    return new PublishVideoPresenter_Factory(modelProvider, rootViewProvider, mErrorHandlerProvider, mAppManagerProvider, mImageLoaderProvider, mApplicationProvider);
  }

  // A plain constructor call with no field injection: a presenter made here has its four services
  // unset until something injects them.
  public static PublishVideoPresenter newInstance(PublishVideoContract.Model model, PublishVideoContract.View rootView) {
    return new PublishVideoPresenter(model, rootView);
  }
}
