/*
 * Wires the presenter for FaceDetectSetUp2Activity. Builder takes the module and the AppComponent,
 * and build passes them to initialize, which assigns providers in dependency order. Objects shared
 * across the app come from the AppComponent each time they are requested. The FaceDetectSetUp2
 * model, the contract model and view, and the presenter are each cached by DoubleCheck, one per
 * component. inject triggers the first build of that chain and hands the presenter to the
 * activity, and later calls reuse the same presenter.
 */
package com.garbetix.lkapp.login.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp2Module;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory;
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp2Model;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp2Model_Factory;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp2Presenter;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp2Presenter_Factory;
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp2Activity;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * The FaceDetectSetUp2 component as Dagger writes it: app-wide objects from the AppComponent, the activity-scoped
 * model, view and presenter, and the presenter injected into the activity.
 */
public final class DaggerFaceDetectSetUp2Component implements FaceDetectSetUp2Component {
  /**
   * Holds no value; get asks the AppComponent each time.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Built from the repository manager, Gson and Application, then passed through the module to
   * become the contract model.
   */
  private Provider<FaceDetectSetUp2Model> faceDetectSetUp2ModelProvider;

  private Provider<FaceDetectSetUp2Contract.Model> provideFaceDetectSetUp2ModelProvider;

  private Provider<FaceDetectSetUp2Contract.View> provideFaceDetectSetUp2ViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<FaceDetectSetUp2Presenter> faceDetectSetUp2PresenterProvider;

  /**
   * Only build calls this, after checking that both inputs were set.
   */
  private DaggerFaceDetectSetUp2Component(FaceDetectSetUp2Module faceDetectSetUp2ModuleParam, AppComponent appComponentParam) {
    initialize(faceDetectSetUp2ModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FaceDetectSetUp2Module faceDetectSetUp2ModuleParam, final AppComponent appComponentParam) {
    // These adapters only hold the AppComponent; nothing is fetched until something depending on
    // them is first built.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // With DoubleCheck, the first get creates the model and keeps it; every later get on this
    // component returns that instance.
    this.faceDetectSetUp2ModelProvider = DoubleCheck.provider(FaceDetectSetUp2Model_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module's provide method receives the concrete model provider, and whatever it returns is
    // what the presenter gets as its model.
    this.provideFaceDetectSetUp2ModelProvider = DoubleCheck.provider(FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory.create(faceDetectSetUp2ModuleParam, faceDetectSetUp2ModelProvider));
    // Depends on the module alone, so the module must already be able to supply the view when this
    // is first asked.
    this.provideFaceDetectSetUp2ViewProvider = DoubleCheck.provider(FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory.create(faceDetectSetUp2ModuleParam));
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Assigned last because the factory takes six providers set above, in the order model, view,
    // error handler, application, image loader, app manager; any of them still unassigned would be
    // passed as null.
    this.faceDetectSetUp2PresenterProvider = DoubleCheck.provider(FaceDetectSetUp2Presenter_Factory.create(provideFaceDetectSetUp2ModelProvider, provideFaceDetectSetUp2ViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceDetectSetUp2Activity activity) {
    // The presenter provider is cached, so injecting a second activity with this same component
    // gives it the first activity's presenter.
    injectFaceDetectSetUp2Activity(activity);
  }

  private FaceDetectSetUp2Activity injectFaceDetectSetUp2Activity(FaceDetectSetUp2Activity instance) {
    // The first get here builds the presenter along with its model and view, then stores it in the
    // activity's mPresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceDetectSetUp2PresenterProvider.get());
    return instance;
  }

  /**
   * build requires both the module and the AppComponent, set in any order.
   */
  public static final class Builder {
    private FaceDetectSetUp2Module faceDetectSetUp2Module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder faceDetectSetUp2Module(FaceDetectSetUp2Module faceDetectSetUp2Module) {
      // Rejects null at once with NullPointerException; a second call overwrites the first value.
      this.faceDetectSetUp2Module = Preconditions.checkNotNull(faceDetectSetUp2Module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FaceDetectSetUp2Component build() {
      // An unset requirement fails here with IllegalStateException that names its type.
      Preconditions.checkBuilderRequirement(faceDetectSetUp2Module, FaceDetectSetUp2Module.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFaceDetectSetUp2Component(faceDetectSetUp2Module, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException carrying this message when the
      // object is requested.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_gson implements Provider<Gson> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_gson(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_application implements Provider<Application> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_application(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      return Preconditions.checkNotNull(appComponent.application(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_rxErrorHandler implements Provider<RxErrorHandler> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_rxErrorHandler(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RxErrorHandler get() {
      return Preconditions.checkNotNull(appComponent.rxErrorHandler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class com_jess_arms_di_component_AppComponent_imageLoader implements Provider<ImageLoader> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_imageLoader(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ImageLoader get() {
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
}
