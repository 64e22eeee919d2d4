/*
 * Provides the user focus screen with its presenter. A Builder gathers a UserFocusModule and the
 * AppComponent, and the private constructor runs initialize. initialize lays out providers so that
 * AppComponent services feed UserFocusModel, the module adapts that model to the contract Model
 * and supplies the View, and UserFocusPresenter combines them with four more shared services.
 * inject pulls the presenter from the memoized top provider, so construction happens on the first
 * call and the same instance is reused afterwards.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.UserFocusModule;
import com.garbetix.lkapp.user.di.module.UserFocusModule_ProvideUserFocusModelFactory;
import com.garbetix.lkapp.user.di.module.UserFocusModule_ProvideUserFocusViewFactory;
import com.garbetix.lkapp.user.mvp.contract.UserFocusContract;
import com.garbetix.lkapp.user.mvp.model.UserFocusModel;
import com.garbetix.lkapp.user.mvp.model.UserFocusModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.UserFocusPresenter;
import com.garbetix.lkapp.user.mvp.presenter.UserFocusPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.UserFocusActivity;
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
public final class DaggerUserFocusComponent implements UserFocusComponent {
  // Not memoized; this and the next five adapter fields re-query AppComponent on every get().
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // The first get() constructs UserFocusModel, and DoubleCheck returns that object on every later
  // call for this component.
  private Provider<UserFocusModel> userFocusModelProvider;

  private Provider<UserFocusContract.Model> provideUserFocusModelProvider;

  private Provider<UserFocusContract.View> provideUserFocusViewProvider;

  // Memoized head of the graph, read by inject.
  private Provider<UserFocusPresenter> userFocusPresenterProvider;

  // Private; callers obtain instances via builder().build(), which has confirmed both inputs are
  // set.
  private DaggerUserFocusComponent(UserFocusModule userFocusModuleParam, AppComponent appComponentParam) {
    initialize(userFocusModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Providers are created strictly before the factories that consume them. A factory holds onto
  // the reference it is given when created, so out-of-order assignment would leave it holding
  // null.
  @SuppressWarnings("unchecked")
  private void initialize(final UserFocusModule userFocusModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // UserFocusModel depends on the repository manager, Gson and Application, all obtained through
    // the AppComponent adapters.
    this.userFocusModelProvider = DoubleCheck.provider(UserFocusModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module receives the cached UserFocusModel and returns it typed as
    // UserFocusContract.Model.
    this.provideUserFocusModelProvider = DoubleCheck.provider(UserFocusModule_ProvideUserFocusModelFactory.create(userFocusModuleParam, userFocusModelProvider));
    // The View comes from the module alone and is cached after the first request.
    this.provideUserFocusViewProvider = DoubleCheck.provider(UserFocusModule_ProvideUserFocusViewFactory.create(userFocusModuleParam));
    // Combines the cached Model and View with the error handler, Application, image loader and app
    // manager. The latter four are fetched from AppComponent at construction time.
    this.userFocusPresenterProvider = DoubleCheck.provider(UserFocusPresenter_Factory.create(provideUserFocusModelProvider, provideUserFocusViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(UserFocusActivity activity) {
    injectUserFocusActivity(activity);
  }

  // Assigns the presenter to the activity's mPresenter field through the BaseActivity members
  // injector. A repeat inject on the same component reuses the cached presenter.
  private UserFocusActivity injectUserFocusActivity(UserFocusActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, userFocusPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private UserFocusModule userFocusModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null is rejected immediately with a NullPointerException.
     */
    public Builder userFocusModule(UserFocusModule userFocusModule) {
      this.userFocusModule = Preconditions.checkNotNull(userFocusModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws an IllegalStateException if either userFocusModule() or appComponent() was not called
     * first.
     */
    public UserFocusComponent build() {
      Preconditions.checkBuilderRequirement(userFocusModule, UserFocusModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserFocusComponent(userFocusModule, appComponent);
    }
  }

  // Bridges AppComponent.repositoryManager() to the Provider interface; the following classes
  // cover the other five shared services the same way.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Converts a null from AppComponent into a NullPointerException carrying this message.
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
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
