/*
 * Assembles the MinePresenter for MineActivity from an AppComponent's services and a MineModule's
 * bindings. The Builder takes both inputs, refusing null, and build() fails unless both were set;
 * the private constructor then wires the providers in initialize. Six adapters query the
 * AppComponent on every request, while the model, the module's model and view bindings and the
 * presenter are cached on first request. inject(MineActivity) fetches the presenter and passes it
 * through BaseActivity_MembersInjector, so every MineActivity injected by one component gets the
 * same presenter.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.MineModule;
import com.garbetix.lkapp.user.di.module.MineModule_ProvideMineModelFactory;
import com.garbetix.lkapp.user.di.module.MineModule_ProvideMineViewFactory;
import com.garbetix.lkapp.user.mvp.contract.MineContract;
import com.garbetix.lkapp.user.mvp.model.MineModel;
import com.garbetix.lkapp.user.mvp.model.MineModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.MinePresenter;
import com.garbetix.lkapp.user.mvp.presenter.MinePresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.MineActivity;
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
public final class DaggerMineComponent implements MineComponent {
  // Uncached: each get() calls the AppComponent again, and only the model factory uses it.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // The model is built once, from the repository manager, Gson and the application.
  private Provider<MineModel> mineModelProvider;

  // The module's binding of the contract Model, wrapping the cached MineModel.
  private Provider<MineContract.Model> provideMineModelProvider;

  // Cached: the first view the module gives is the one the presenter keeps.
  private Provider<MineContract.View> provideMineViewProvider;

  private Provider<MinePresenter> minePresenterProvider;

  // Only Builder.build() calls this, after both checks have passed.
  private DaggerMineComponent(MineModule mineModuleParam, AppComponent appComponentParam) {
    initialize(mineModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final MineModule mineModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // DoubleCheck builds on the first get() and returns that same model afterwards, locking so
    // concurrent first calls still share it.
    this.mineModelProvider = DoubleCheck.provider(MineModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideMineModelProvider = DoubleCheck.provider(MineModule_ProvideMineModelFactory.create(mineModuleParam, mineModelProvider));
    this.provideMineViewProvider = DoubleCheck.provider(MineModule_ProvideMineViewFactory.create(mineModuleParam));
    // The presenter combines the cached model and view bindings with the error handler,
    // application, image loader and app manager.
    this.minePresenterProvider = DoubleCheck.provider(MinePresenter_Factory.create(provideMineModelProvider, provideMineViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(MineActivity activity) {
    injectMineActivity(activity);
  }

  private MineActivity injectMineActivity(MineActivity instance) {
    // The first call builds the whole chain; later calls on this component reuse the same
    // presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, minePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private MineModule mineModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder mineModule(MineModule mineModule) {
      // A null module throws NullPointerException here.
      this.mineModule = Preconditions.checkNotNull(mineModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public MineComponent build() {
      // Throws IllegalStateException naming MineModule when its setter was never called; the next
      // line checks the AppComponent the same way.
      Preconditions.checkBuilderRequirement(mineModule, MineModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMineComponent(mineModule, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent throws NullPointerException with this message.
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
      // The error handler reaches only the presenter.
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
      // The application reaches both the model factory and the presenter factory.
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
      // The image loader, like the app manager, reaches only the presenter.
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
