/*
 * Assembles the object graph for the phone-input screen and hands its activity a presenter. The
 * builder collects the screen's module and the app-wide AppComponent, and initialize turns both
 * into a chain of providers. App-wide objects come from the AppComponent through small adapter
 * classes on every request. The model, the view and the presenter are wrapped in DoubleCheck, so
 * each component instance creates them once. inject then writes that presenter into the activity.
 */
package com.garbetix.lkapp.login.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.login.di.module.InputphoneModule;
import com.garbetix.lkapp.login.di.module.InputphoneModule_ProvideInputphoneModelFactory;
import com.garbetix.lkapp.login.di.module.InputphoneModule_ProvideInputphoneViewFactory;
import com.garbetix.lkapp.login.mvp.contract.InputphoneContract;
import com.garbetix.lkapp.login.mvp.model.InputphoneModel;
import com.garbetix.lkapp.login.mvp.model.InputphoneModel_Factory;
import com.garbetix.lkapp.login.mvp.presenter.InputphonePresenter;
import com.garbetix.lkapp.login.mvp.presenter.InputphonePresenter_Factory;
import com.garbetix.lkapp.login.mvp.ui.activity.InputphoneActivity;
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
 * The Inputphone component as Dagger writes it: app-wide objects from the AppComponent, the activity-scoped
 * model, view and presenter, and the presenter injected into the activity.
 */
public final class DaggerInputphoneComponent implements InputphoneComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  /**
   * Concrete model, cached per component; the module's model provider reads from it, so both hand
   * out the same InputphoneModel.
   */
  private Provider<InputphoneModel> inputphoneModelProvider;

  private Provider<InputphoneContract.Model> provideInputphoneModelProvider;

  /**
   * Keeps the view the module was built with, so the presenter receives that one view object on
   * every build.
   */
  private Provider<InputphoneContract.View> provideInputphoneViewProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  /**
   * Cached with DoubleCheck, so every inject on this component hands out the same presenter.
   */
  private Provider<InputphonePresenter> inputphonePresenterProvider;

  private DaggerInputphoneComponent(InputphoneModule inputphoneModuleParam, AppComponent appComponentParam) {
    initialize(inputphoneModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each create call captures the provider fields as they are at that moment,
   * so a provider must be assigned before any line that passes it on, or the factory receives null
   * in its place.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final InputphoneModule inputphoneModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    // The model is built lazily on the first get from the repository manager, Gson and Application
    // providers, then reused for the life of this component.
    this.inputphoneModelProvider = DoubleCheck.provider(InputphoneModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideInputphoneModelProvider = DoubleCheck.provider(InputphoneModule_ProvideInputphoneModelFactory.create(inputphoneModuleParam, inputphoneModelProvider));
    // The view factory needs only the module, which already holds the view; DoubleCheck keeps
    // whatever it first returns.
    this.provideInputphoneViewProvider = DoubleCheck.provider(InputphoneModule_ProvideInputphoneViewFactory.create(inputphoneModuleParam));
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    // The Application provider is shared with the model, while the error handler, image loader and
    // app manager adapters are uncached, so the presenter gets whatever the AppComponent returns
    // at the moment it is first built.
    this.inputphonePresenterProvider = DoubleCheck.provider(InputphonePresenter_Factory.create(provideInputphoneModelProvider, provideInputphoneViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(InputphoneActivity activity) {
    injectInputphoneActivity(activity);
  }

  private InputphoneActivity injectInputphoneActivity(InputphoneActivity instance) {
    // The first call builds model, view and presenter in turn; later injects, even into another
    // activity instance, receive the same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, inputphonePresenterProvider.get());
    return instance;
  }

  /**
   * Both parts are required: each setter rejects null at once, and build refuses to proceed if
   * either setter was never called.
   */
  public static final class Builder {
    private InputphoneModule inputphoneModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder inputphoneModule(InputphoneModule inputphoneModule) {
      this.inputphoneModule = Preconditions.checkNotNull(inputphoneModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public InputphoneComponent build() {
      // Throws IllegalStateException naming the missing class when the module field is still null,
      // before any provider is created.
      Preconditions.checkBuilderRequirement(inputphoneModule, InputphoneModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerInputphoneComponent(inputphoneModule, appComponent);
    }
  }

  /**
   * Adapts one AppComponent method to a Provider without caching: every get calls
   * repositoryManager again, so sharing depends on the AppComponent; the adapters below follow the
   * same pattern.
   */
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException with this message at the point
      // of use, rather than reaching the model.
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
