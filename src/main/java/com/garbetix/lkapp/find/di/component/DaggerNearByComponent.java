/*
 * Supplies NearByActivity's presenter by composing the app-wide AppComponent with a NearByModule.
 * build() insists on both, and the constructor calls initialize() once. initialize() lays out
 * AppComponent adapters beneath cached model, contract model, contract view and presenter
 * providers. Calling inject() is what starts construction: the presenter and everything under it
 * are created on first use and reused by later injections through the same component.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.NearByModule;
import com.garbetix.lkapp.find.di.module.NearByModule_ProvideNearByModelFactory;
import com.garbetix.lkapp.find.di.module.NearByModule_ProvideNearByViewFactory;
import com.garbetix.lkapp.find.mvp.contract.NearByContract;
import com.garbetix.lkapp.find.mvp.model.NearByModel;
import com.garbetix.lkapp.find.mvp.model.NearByModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.NearByPresenter;
import com.garbetix.lkapp.find.mvp.presenter.NearByPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.NearByActivity;
import com.google.gson.Gson;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerNearByComponent implements NearByComponent {
  // Start of six AppComponent adapters; they keep only the AppComponent reference and fetch on
  // every get().
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Lazily created once per component and reused by the contract-model provider.
  private Provider<NearByModel> nearByModelProvider;

  // The module's provide method receives the cached NearByModel provider and returns the object
  // used as NearByContract.Model.
  private Provider<NearByContract.Model> provideNearByModelProvider;

  // Needs nothing but the module, so in initialize() it only has to precede the presenter step.
  private Provider<NearByContract.View> provideNearByViewProvider;

  // Cached presenter; every NearByActivity injected through this component receives the same
  // object.
  private Provider<NearByPresenter> nearByPresenterProvider;

  private DaggerNearByComponent(NearByModule nearByModuleParam, AppComponent appComponentParam) {
    initialize(nearByModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignment order follows dependencies. A factory stores the provider reference passed in, so
  // using a field before its assignment would store null and fail at the first get().
  @SuppressWarnings("unchecked")
  private void initialize(final NearByModule nearByModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // DoubleCheck makes the model factory run at most once; concurrent first calls still yield a
    // single instance.
    this.nearByModelProvider = DoubleCheck.provider(NearByModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideNearByModelProvider = DoubleCheck.provider(NearByModule_ProvideNearByModelFactory.create(nearByModuleParam, nearByModelProvider));
    this.provideNearByViewProvider = DoubleCheck.provider(NearByModule_ProvideNearByViewFactory.create(nearByModuleParam));
    // Matches NearByPresenter_Factory.create's order, with the app manager ahead of application
    // and image loader.
    this.nearByPresenterProvider = DoubleCheck.provider(NearByPresenter_Factory.create(provideNearByModelProvider, provideNearByViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  // Public entry that assigns the presenter; it has to run before the activity relies on it.
  @Override
  public void inject(NearByActivity activity) {
    injectNearByActivity(activity);
  }

  // Triggers the lazy chain on the first call and reuses the cached presenter afterward; inject
  // ignores the returned instance.
  private NearByActivity injectNearByActivity(NearByActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, nearByPresenterProvider.get());
    return instance;
  }

  // Accumulates the module and AppComponent; repeated calls replace the earlier value.
  public static final class Builder {
    private NearByModule nearByModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null is rejected here with NullPointerException.
     */
    public Builder nearByModule(NearByModule nearByModule) {
      this.nearByModule = Preconditions.checkNotNull(nearByModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either input is missing. Every call returns a fresh
     * component, and so a fresh presenter cache.
     */
    public NearByComponent build() {
      Preconditions.checkBuilderRequirement(nearByModule, NearByModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNearByComponent(nearByModule, appComponent);
    }
  }

  // Turns AppComponent.repositoryManager() into a Provider; the remaining nested adapters have the
  // same shape.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from AppComponent raises NullPointerException with this message when the dependent
      // object is first built.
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
}
