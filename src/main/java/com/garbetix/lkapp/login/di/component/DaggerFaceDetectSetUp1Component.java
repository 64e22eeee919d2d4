/*
 * Wires the presenter for FaceDetectSetUp1Activity. The Builder collects the module and the
 * AppComponent, build creates the component, and initialize connects a chain of providers in which
 * later ones take earlier ones as input. App-wide objects (repository manager, Gson, Application,
 * error handler, image loader, app manager) are fetched from the AppComponent on every request.
 * The model, the contract model and view, and the presenter are each wrapped in DoubleCheck, so
 * each is made at most once per component. inject asks the presenter provider, which builds the
 * whole chain on first use, and stores the result in the activity.
 */
package com.garbetix.lkapp.login.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp1Module;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory;
import com.garbetix.lkapp.login.di.module.FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory;
import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp1Model;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp1Model_Factory;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp1Presenter;
import com.garbetix.lkapp.login.mvp.presenter.FaceDetectSetUp1Presenter_Factory;
import com.garbetix.lkapp.login.mvp.ui.activity.FaceDetectSetUp1Activity;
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
 * The FaceDetectSetUp1 component as Dagger writes it: app-wide objects from the AppComponent, the activity-scoped
 * model, view and presenter, and the presenter injected into the activity.
 */
public final class DaggerFaceDetectSetUp1Component implements FaceDetectSetUp1Component {
  /**
   * An adapter over the AppComponent; each get asks the AppComponent again rather than keeping the
   * result.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * The concrete model, which is then handed to the module's provide method below.
   */
  private Provider<FaceDetectSetUp1Model> faceDetectSetUp1ModelProvider;

  private Provider<FaceDetectSetUp1Contract.Model> provideFaceDetectSetUp1ModelProvider;

  private Provider<FaceDetectSetUp1Contract.View> provideFaceDetectSetUp1ViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<FaceDetectSetUp1Presenter> faceDetectSetUp1PresenterProvider;

  /**
   * Reachable only through Builder.build, so both inputs are checked before any wiring happens.
   */
  private DaggerFaceDetectSetUp1Component(FaceDetectSetUp1Module faceDetectSetUp1ModuleParam, AppComponent appComponentParam) {
    initialize(faceDetectSetUp1ModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FaceDetectSetUp1Module faceDetectSetUp1ModuleParam, final AppComponent appComponentParam) {
    // Creating these adapters fetches nothing yet; the AppComponent is asked only when a dependent
    // object is first built.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // DoubleCheck makes the first get build the model from the repository manager, Gson and
    // Application. Later gets return that same instance, with locking for concurrent first calls.
    this.faceDetectSetUp1ModelProvider = DoubleCheck.provider(FaceDetectSetUp1Model_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The contract model comes from the module, which is given the concrete model provider, so the
    // presenter sees whatever the module returns for it.
    this.provideFaceDetectSetUp1ModelProvider = DoubleCheck.provider(FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory.create(faceDetectSetUp1ModuleParam, faceDetectSetUp1ModelProvider));
    // Takes no other provider, so the view is whatever the module instance itself supplies.
    this.provideFaceDetectSetUp1ViewProvider = DoubleCheck.provider(FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory.create(faceDetectSetUp1ModuleParam));
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // This line must come after the six providers it reads, in the order model, view, error
    // handler, application, image loader, app manager; a field read before its assignment would
    // still be null here.
    this.faceDetectSetUp1PresenterProvider = DoubleCheck.provider(FaceDetectSetUp1Presenter_Factory.create(provideFaceDetectSetUp1ModelProvider, provideFaceDetectSetUp1ViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceDetectSetUp1Activity activity) {
    // Every call injects this component's single presenter, so two activities injected through one
    // component would share it.
    injectFaceDetectSetUp1Activity(activity);
  }

  private FaceDetectSetUp1Activity injectFaceDetectSetUp1Activity(FaceDetectSetUp1Activity instance) {
    // Sets the activity's mPresenter field; the first get here also builds the model and the view
    // through their providers.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceDetectSetUp1PresenterProvider.get());
    return instance;
  }

  /**
   * Both setters must be called before build, in either order.
   */
  public static final class Builder {
    private FaceDetectSetUp1Module faceDetectSetUp1Module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder faceDetectSetUp1Module(FaceDetectSetUp1Module faceDetectSetUp1Module) {
      // A null module fails here with NullPointerException rather than later during wiring;
      // calling the setter again replaces the earlier value.
      this.faceDetectSetUp1Module = Preconditions.checkNotNull(faceDetectSetUp1Module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FaceDetectSetUp1Component build() {
      // Throws IllegalStateException naming the type whose setter was never called.
      Preconditions.checkBuilderRequirement(faceDetectSetUp1Module, FaceDetectSetUp1Module.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFaceDetectSetUp1Component(faceDetectSetUp1Module, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If the AppComponent returns null, this throws NullPointerException with this message at
      // the time of the request.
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
