/*
 * Assembles the FaceSearchPresenter for FaceSearchActivity from the services of an AppComponent
 * and the bindings of a FaceSearchModule. The Builder rejects null inputs, and build() fails
 * unless both were supplied; the private constructor then links providers in initialize. Six
 * adapters call the AppComponent on every request, while the model, the module's model and view
 * bindings and the presenter are each cached on first request. inject(FaceSearchActivity) fetches
 * that cached presenter and hands it over through BaseActivity_MembersInjector, so repeated
 * injections by one component share a single presenter.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.FaceSearchModule;
import com.garbetix.lkapp.user.di.module.FaceSearchModule_ProvideFaceSearchModelFactory;
import com.garbetix.lkapp.user.di.module.FaceSearchModule_ProvideFaceSearchViewFactory;
import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract;
import com.garbetix.lkapp.user.mvp.model.FaceSearchModel;
import com.garbetix.lkapp.user.mvp.model.FaceSearchModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.FaceSearchPresenter;
import com.garbetix.lkapp.user.mvp.presenter.FaceSearchPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceNewSearchActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSearchActivity;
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
public final class DaggerFaceSearchComponent implements FaceSearchComponent {
  // Uncached: every get() calls the AppComponent again, and only the model factory uses it.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // The model is built once, from the repository manager, Gson and the application.
  private Provider<FaceSearchModel> faceSearchModelProvider;

  // The module's contract-Model binding, fed by the cached FaceSearchModel.
  private Provider<FaceSearchContract.Model> provideFaceSearchModelProvider;

  // Cached, so the view the module returns first stays bound for the life of this component.
  private Provider<FaceSearchContract.View> provideFaceSearchViewProvider;

  // One presenter per component instance.
  private Provider<FaceSearchPresenter> faceSearchPresenterProvider;

  // Reached only through Builder.build(), after both inputs have been checked.
  private DaggerFaceSearchComponent(FaceSearchModule faceSearchModuleParam, AppComponent appComponentParam) {
    initialize(faceSearchModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FaceSearchModule faceSearchModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // DoubleCheck builds on the first get() and returns the same model afterwards. It locks, so
    // concurrent first calls still get one instance.
    this.faceSearchModelProvider = DoubleCheck.provider(FaceSearchModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideFaceSearchModelProvider = DoubleCheck.provider(FaceSearchModule_ProvideFaceSearchModelFactory.create(faceSearchModuleParam, faceSearchModelProvider));
    this.provideFaceSearchViewProvider = DoubleCheck.provider(FaceSearchModule_ProvideFaceSearchViewFactory.create(faceSearchModuleParam));
    // The presenter takes the cached model and view bindings plus the error handler, application,
    // image loader and app manager.
    this.faceSearchPresenterProvider = DoubleCheck.provider(FaceSearchPresenter_Factory.create(provideFaceSearchModelProvider, provideFaceSearchViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceNewSearchActivity activity) {
  }

  @Override
  public void inject(FaceSearchActivity activity) {
    injectFaceSearchActivity(activity);
  }

  private FaceSearchActivity injectFaceSearchActivity(FaceSearchActivity instance) {
    // The first call builds model, view binding and presenter; a second FaceSearchActivity
    // injected by the same component receives that same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceSearchPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private FaceSearchModule faceSearchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder faceSearchModule(FaceSearchModule faceSearchModule) {
      // A null module throws NullPointerException immediately rather than at build().
      this.faceSearchModule = Preconditions.checkNotNull(faceSearchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null AppComponent is rejected the same way.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FaceSearchComponent build() {
      // Throws IllegalStateException naming FaceSearchModule when its setter was never called; the
      // AppComponent is checked next in the same way.
      Preconditions.checkBuilderRequirement(faceSearchModule, FaceSearchModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFaceSearchComponent(faceSearchModule, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent throws NullPointerException with this message instead of
      // reaching the model.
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
      // The error handler feeds only the presenter factory.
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
      // The application feeds both the model factory and the presenter factory.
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
      // The image loader, like the app manager below, reaches only the presenter.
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
      // Gson reaches only the model factory.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
