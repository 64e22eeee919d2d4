/*
 * Wires the presenter for FaceUpActivity. Builder gathers the FaceUp module and the AppComponent,
 * and build hands them to initialize, which links the providers so that each one draws on those
 * assigned before it. App-wide objects are taken from the AppComponent on each request. The FaceUp
 * model, the contract model and view, and the presenter are cached by DoubleCheck, so each exists
 * at most once per component. inject builds the chain on first use and places the presenter in the
 * activity.
 */
package com.garbetix.lkapp.login.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.di.module.FaceUpModule;
import com.garbetix.lkapp.login.di.module.FaceUpModule_ProvideFaceUpModelFactory;
import com.garbetix.lkapp.login.di.module.FaceUpModule_ProvideFaceUpViewFactory;
import com.garbetix.lkapp.login.mvp.contract.FaceUpContract;
import com.garbetix.lkapp.login.mvp.model.FaceUpModel;
import com.garbetix.lkapp.login.mvp.model.FaceUpModel_Factory;
import com.garbetix.lkapp.login.mvp.presenter.FaceUpPresenter;
import com.garbetix.lkapp.login.mvp.presenter.FaceUpPresenter_Factory;
import com.garbetix.lkapp.login.mvp.ui.activity.FaceUpActivity;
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
 * The FaceUp component as Dagger writes it: app-wide objects from the AppComponent, the activity-scoped
 * model, view and presenter, and the presenter injected into the activity.
 */
public final class DaggerFaceUpComponent implements FaceUpComponent {
  /**
   * An AppComponent adapter; it keeps no value of its own.
   */
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Made from the repository manager, Gson and Application, and given to the module, which returns
   * the contract model.
   */
  private Provider<FaceUpModel> faceUpModelProvider;

  private Provider<FaceUpContract.Model> provideFaceUpModelProvider;

  private Provider<FaceUpContract.View> provideFaceUpViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<FaceUpPresenter> faceUpPresenterProvider;

  /**
   * Private, so a component exists only after build has checked both inputs.
   */
  private DaggerFaceUpComponent(FaceUpModule faceUpModuleParam, AppComponent appComponentParam) {
    initialize(faceUpModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FaceUpModule faceUpModuleParam, final AppComponent appComponentParam) {
    // Only the AppComponent is captured here; its methods run later, when a dependent object is
    // first built.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // The first get builds the FaceUp model, and later gets on this component return the same one.
    this.faceUpModelProvider = DoubleCheck.provider(FaceUpModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // What the module returns from the concrete model provider is what the presenter receives as
    // its model.
    this.provideFaceUpModelProvider = DoubleCheck.provider(FaceUpModule_ProvideFaceUpModelFactory.create(faceUpModuleParam, faceUpModelProvider));
    // Uses no other provider; the module alone supplies the view.
    this.provideFaceUpViewProvider = DoubleCheck.provider(FaceUpModule_ProvideFaceUpViewFactory.create(faceUpModuleParam));
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // Placed after the six providers it reads, in the order model, view, error handler,
    // application, image loader, app manager; an earlier placement would pass null fields.
    this.faceUpPresenterProvider = DoubleCheck.provider(FaceUpPresenter_Factory.create(provideFaceUpModelProvider, provideFaceUpViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceUpActivity activity) {
    // Cached, so every activity injected through one component instance receives the same
    // presenter.
    injectFaceUpActivity(activity);
  }

  private FaceUpActivity injectFaceUpActivity(FaceUpActivity instance) {
    // The first get creates the model, the view and the presenter, then sets the activity's
    // mPresenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, faceUpPresenterProvider.get());
    return instance;
  }

  /**
   * Both setters are required before build; order does not matter.
   */
  public static final class Builder {
    private FaceUpModule faceUpModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder faceUpModule(FaceUpModule faceUpModule) {
      // Null fails at once with NullPointerException; a repeated call keeps the last value.
      this.faceUpModule = Preconditions.checkNotNull(faceUpModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FaceUpComponent build() {
      // Throws IllegalStateException naming the module or AppComponent type if its setter was
      // skipped.
      Preconditions.checkBuilderRequirement(faceUpModule, FaceUpModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFaceUpComponent(faceUpModule, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent throws NullPointerException with this message at request
      // time.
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
