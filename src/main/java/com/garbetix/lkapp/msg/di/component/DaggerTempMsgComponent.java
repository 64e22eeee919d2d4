/*
 * Supplies TempMsgActivity with its presenter through a provider chain set up once per component.
 * Builder.build() requires a TempMsgModule and an AppComponent, then initialize() links
 * AppComponent-backed providers to TempMsgModel. It then links TempMsgModel to the module's model
 * and view and finally to TempMsgPresenter. inject() is the only entry point that pulls on that
 * chain, so no object in it exists until the activity is injected.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.TempMsgModule;
import com.garbetix.lkapp.msg.di.module.TempMsgModule_ProvideTempMsgModelFactory;
import com.garbetix.lkapp.msg.di.module.TempMsgModule_ProvideTempMsgViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract;
import com.garbetix.lkapp.msg.mvp.model.TempMsgModel;
import com.garbetix.lkapp.msg.mvp.model.TempMsgModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.TempMsgPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.TempMsgPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.TempMsgActivity;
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
public final class DaggerTempMsgComponent implements TempMsgComponent {
  // Not cached: each get() on this or the other five AppComponent bridges calls back into the
  // AppComponent.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // DoubleCheck keeps the first TempMsgModel built here, so repeated requests within this
  // component get the same model.
  private Provider<TempMsgModel> tempMsgModelProvider;

  private Provider<TempMsgContract.Model> provideTempMsgModelProvider;

  private Provider<TempMsgContract.View> provideTempMsgViewProvider;

  // Cached as well, so injecting the activity twice through one component hands it the same
  // TempMsgPresenter both times.
  private Provider<TempMsgPresenter> tempMsgPresenterProvider;

  // Reachable only through Builder.build(), which guarantees neither argument is null.
  private DaggerTempMsgComponent(TempMsgModule tempMsgModuleParam, AppComponent appComponentParam) {
    initialize(tempMsgModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each create() stores the provider fields passed to it, so the model provider must be assigned
  // before the module's model factory uses it, and both module providers before the presenter
  // factory. Swapping lines would capture null and fail with a NullPointerException on the first
  // injection.
  @SuppressWarnings("unchecked")
  private void initialize(final TempMsgModule tempMsgModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.tempMsgModelProvider = DoubleCheck.provider(TempMsgModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideTempMsgModelProvider = DoubleCheck.provider(TempMsgModule_ProvideTempMsgModelFactory.create(tempMsgModuleParam, tempMsgModelProvider));
    // Depends only on the module, so TempMsgModule.provideTempMsgView() is called at most once per
    // component.
    this.provideTempMsgViewProvider = DoubleCheck.provider(TempMsgModule_ProvideTempMsgViewFactory.create(tempMsgModuleParam));
    this.tempMsgPresenterProvider = DoubleCheck.provider(TempMsgPresenter_Factory.create(provideTempMsgModelProvider, provideTempMsgViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(TempMsgActivity activity) {
    injectTempMsgActivity(activity);
  }

  private TempMsgActivity injectTempMsgActivity(TempMsgActivity instance) {
    // Sets the presenter through BaseActivity_MembersInjector; on the first call this get() is
    // what actually creates it.
    BaseActivity_MembersInjector.injectMPresenter(instance, tempMsgPresenterProvider.get());
    return instance;
  }

  // Setters can be called in any order; a repeated call keeps the last value.
  public static final class Builder {
    private TempMsgModule tempMsgModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with a NullPointerException.
     */
    public Builder tempMsgModule(TempMsgModule tempMsgModule) {
      this.tempMsgModule = Preconditions.checkNotNull(tempMsgModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either input is missing, before any provider is created.
     */
    public TempMsgComponent build() {
      Preconditions.checkBuilderRequirement(tempMsgModule, TempMsgModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTempMsgComponent(tempMsgModule, appComponent);
    }
  }

  // Keeps the AppComponent given at construction and delegates every get() to repositoryManager().
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent fails here with a NullPointerException carrying this message
      // instead of being passed into TempMsgModel.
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
