/*
 * Assembles one FaceResultPresenter and injects it into five activity types, drawing services from
 * an AppComponent and bindings from a FaceResultModule. The Builder requires both inputs, and the
 * private constructor wires providers in initialize. There, six adapters read services from the
 * AppComponent on every request, while the model, the module bindings and the presenter are cached
 * on first request. Each inject method hands the activity that cached presenter through
 * BaseActivity_MembersInjector. With one component, injecting FaceResultActivity and then
 * FaceUserActivity leaves both holding the same presenter, bound to the view the module returned
 * first.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.FaceResultModule;
import com.garbetix.lkapp.user.di.module.FaceResultModule_ProvideFaceResultModelFactory;
import com.garbetix.lkapp.user.di.module.FaceResultModule_ProvideFaceResultViewFactory;
import com.garbetix.lkapp.user.mvp.contract.FaceResultContract;
import com.garbetix.lkapp.user.mvp.model.FaceResultModel;
import com.garbetix.lkapp.user.mvp.model.FaceResultModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter;
import com.garbetix.lkapp.user.mvp.presenter.FaceResultPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceMaxImageActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceResultActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceStarResultActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceUserActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceWishListActivity;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerFaceResultComponent implements FaceResultComponent {
  // Uncached: each get() asks the AppComponent anew, and only the model factory uses it.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // The model is built once, from the repository manager, Gson and the application.
  private Provider<FaceResultModel> faceResultModelProvider;

  // The module's binding of the contract Model; it wraps the cached FaceResultModel and is cached
  // on its own.
  private Provider<FaceResultContract.Model> provideFaceResultModelProvider;

  // Cached: the first view the module returns is the one the shared presenter is built with.
  private Provider<FaceResultContract.View> provideFaceResultViewProvider;

  // Shared by all five inject methods of this component.
  private Provider<FaceResultPresenter> faceResultPresenterProvider;

  // Only Builder.build() calls this, after both inputs have passed their checks.
  private DaggerFaceResultComponent(FaceResultModule faceResultModuleParam, AppComponent appComponentParam) {
    initialize(faceResultModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FaceResultModule faceResultModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // DoubleCheck builds the model on the first get() and returns that instance afterwards. It
    // locks, so concurrent first requests still yield one model.
    this.faceResultModelProvider = DoubleCheck.provider(FaceResultModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideFaceResultModelProvider = DoubleCheck.provider(FaceResultModule_ProvideFaceResultModelFactory.create(faceResultModuleParam, faceResultModelProvider));
    this.provideFaceResultViewProvider = DoubleCheck.provider(FaceResultModule_ProvideFaceResultViewFactory.create(faceResultModuleParam));
    // The presenter combines the cached model and view bindings with the error handler,
    // application, image loader and app manager.
    this.faceResultPresenterProvider = DoubleCheck.provider(FaceResultPresenter_Factory.create(provideFaceResultModelProvider, provideFaceResultViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceMaxImageActivity activity) {
    injectFaceMaxImageActivity(activity);
  }

  private FaceMaxImageActivity injectFaceMaxImageActivity(FaceMaxImageActivity instance) {
    // The first inject of any of the five types builds the whole chain; later injects of any type
    // reuse its presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceResultPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FaceResultActivity activity) {
    injectFaceResultActivity(activity);
  }

  private FaceResultActivity injectFaceResultActivity(FaceResultActivity instance) {
    // Receives the same instance as FaceMaxImageActivity if this component injected that activity
    // first.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceResultPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FaceStarResultActivity activity) {
    injectFaceStarResultActivity(activity);
  }

  private FaceStarResultActivity injectFaceStarResultActivity(FaceStarResultActivity instance) {
    // Again the cached presenter; a star-result screen and a result screen injected by one
    // component share its state.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceResultPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FaceUserActivity activity) {
    injectFaceUserActivity(activity);
  }

  private FaceUserActivity injectFaceUserActivity(FaceUserActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, faceResultPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FaceWishListActivity activity) {
    injectFaceWishListActivity(activity);
  }

  private FaceWishListActivity injectFaceWishListActivity(FaceWishListActivity instance) {
    // Like the four methods above, this calls get() on the same cached provider rather than
    // building anew.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceResultPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private FaceResultModule faceResultModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder faceResultModule(FaceResultModule faceResultModule) {
      // A null module throws NullPointerException at once.
      this.faceResultModule = Preconditions.checkNotNull(faceResultModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null AppComponent is rejected here the same way.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FaceResultComponent build() {
      // Throws IllegalStateException naming FaceResultModule if it was never set; the next line
      // checks the AppComponent the same way.
      Preconditions.checkBuilderRequirement(faceResultModule, FaceResultModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFaceResultComponent(faceResultModule, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException carrying this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      // The error handler goes only to the presenter.
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_application implements Provider<Application> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_application(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      // The application goes to both the model factory and the presenter factory.
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_imageLoader implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_imageLoader(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
      // The image loader goes only to the presenter.
      return Preconditions.checkNotNull(appComponent.imageLoader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_appManager implements Provider<AppManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_appManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppManager get() {
      // The app manager goes only to the presenter.
      return Preconditions.checkNotNull(appComponent.appManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_gson implements Provider<Gson> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_gson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      // Gson goes only to the model factory.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
