/*
 * Wires the user album screen: the presenter is constructed on demand and injected into
 * UserAlbumActivity. The Builder must receive a UserAlbumModule and an AppComponent before build()
 * succeeds. initialize connects AppComponent adapters to UserAlbumModel, routes that model through
 * the module to obtain the contract Model, takes the contract View from the module, and feeds both
 * plus four shared services into UserAlbumPresenter. Model, view and presenter providers are
 * memoized, giving one of each per component instance.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.UserAlbumModule;
import com.garbetix.lkapp.user.di.module.UserAlbumModule_ProvideUserAlbumModelFactory;
import com.garbetix.lkapp.user.di.module.UserAlbumModule_ProvideUserAlbumViewFactory;
import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract;
import com.garbetix.lkapp.user.mvp.model.UserAlbumModel;
import com.garbetix.lkapp.user.mvp.model.UserAlbumModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.UserAlbumPresenter;
import com.garbetix.lkapp.user.mvp.presenter.UserAlbumPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.UserAlbumActivity;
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
public final class DaggerUserAlbumComponent implements UserAlbumComponent {
  // Uncached adapter: each get() goes back to AppComponent, and the same holds for the five
  // adapter fields that follow.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // DoubleCheck-wrapped, so UserAlbumModel is instantiated at most once per component, at the
  // first request.
  private Provider<UserAlbumModel> userAlbumModelProvider;

  private Provider<UserAlbumContract.Model> provideUserAlbumModelProvider;

  private Provider<UserAlbumContract.View> provideUserAlbumViewProvider;

  // Asking this provider for the first time builds the full chain. Any later request, including
  // another inject call, returns the cached presenter.
  private Provider<UserAlbumPresenter> userAlbumPresenterProvider;

  // Reachable only through Builder.build(), after both dependencies have been validated.
  private DaggerUserAlbumComponent(UserAlbumModule userAlbumModuleParam, AppComponent appComponentParam) {
    initialize(userAlbumModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each provider must exist before it is handed to a factory, because the factory captures the
  // reference at create time. Moving a line above its dependency would capture null and crash on
  // first use.
  @SuppressWarnings("unchecked")
  private void initialize(final UserAlbumModule userAlbumModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // UserAlbumModel draws on the repository manager, Gson and Application; all three come through
    // the AppComponent adapters.
    this.userAlbumModelProvider = DoubleCheck.provider(UserAlbumModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module receives the cached UserAlbumModel and returns it as UserAlbumContract.Model,
    // which the presenter is declared against.
    this.provideUserAlbumModelProvider = DoubleCheck.provider(UserAlbumModule_ProvideUserAlbumModelFactory.create(userAlbumModuleParam, userAlbumModelProvider));
    // The View is supplied by the module with no other input, and memoized like the model.
    this.provideUserAlbumViewProvider = DoubleCheck.provider(UserAlbumModule_ProvideUserAlbumViewFactory.create(userAlbumModuleParam));
    // Presenter arguments, in order: cached Model, cached View, error handler, Application, image
    // loader and app manager. The last four are read from AppComponent when the presenter is
    // created.
    this.userAlbumPresenterProvider = DoubleCheck.provider(UserAlbumPresenter_Factory.create(provideUserAlbumModelProvider, provideUserAlbumViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(UserAlbumActivity activity) {
    injectUserAlbumActivity(activity);
  }

  // Sets the activity's mPresenter through the BaseActivity members injector; this is where the
  // lazy chain is first pulled.
  private UserAlbumActivity injectUserAlbumActivity(UserAlbumActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, userAlbumPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private UserAlbumModule userAlbumModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null module throws a NullPointerException here rather than surfacing later.
     */
    public Builder userAlbumModule(UserAlbumModule userAlbumModule) {
      this.userAlbumModule = Preconditions.checkNotNull(userAlbumModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both calls are mandatory. A missing module or AppComponent makes checkBuilderRequirement
     * throw an IllegalStateException, and no component is created.
     */
    public UserAlbumComponent build() {
      Preconditions.checkBuilderRequirement(userAlbumModule, UserAlbumModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserAlbumComponent(userAlbumModule, appComponent);
    }
  }

  // Wraps AppComponent.repositoryManager() as a Provider; the classes below do likewise for the
  // remaining five shared services.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If AppComponent yields null, this throws a NullPointerException with the given message
      // instead of passing null into a factory.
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
