/*
 * Provides a presenter to two screens, MatchActivity and MatchNewActivity, from the app-wide
 * AppComponent plus a MatchModule. After the Builder checks both inputs, the constructor's
 * initialize() call adapts six AppComponent getters into providers. It then layers cached model,
 * contract model, view and presenter providers over them. Both inject overloads read the same
 * cached presenter provider, so the two activities share one presenter when injected by a single
 * component, and nothing is built before the first inject.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.MatchModule;
import com.garbetix.lkapp.find.di.module.MatchModule_ProvideMatchModelFactory;
import com.garbetix.lkapp.find.di.module.MatchModule_ProvideMatchViewFactory;
import com.garbetix.lkapp.find.mvp.contract.MatchContract;
import com.garbetix.lkapp.find.mvp.model.MatchModel;
import com.garbetix.lkapp.find.mvp.model.MatchModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter;
import com.garbetix.lkapp.find.mvp.presenter.MatchPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.MatchActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.MatchNewActivity;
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
public final class DaggerMatchComponent implements MatchComponent {
  // Adapter providers begin here; none of the six caches, and each get() calls AppComponent again.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // One MatchModel per component, created lazily on the first presenter request.
  private Provider<MatchModel> matchModelProvider;

  // MatchModule's provide method decides which object is exposed as MatchContract.Model, built
  // from the cached MatchModel.
  private Provider<MatchContract.Model> provideMatchModelProvider;

  // Created from the module alone, then cached, so this component holds one view object.
  private Provider<MatchContract.View> provideMatchViewProvider;

  // Shared by both inject overloads: a MatchActivity and a MatchNewActivity injected through one
  // component receive the very same presenter.
  private Provider<MatchPresenter> matchPresenterProvider;

  private DaggerMatchComponent(MatchModule matchModuleParam, AppComponent appComponentParam) {
    initialize(matchModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each assignment may use only fields assigned above it, because factories keep the provider
  // references given at creation. An out-of-order step would capture null and break on the first
  // get().
  @SuppressWarnings("unchecked")
  private void initialize(final MatchModule matchModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The first get() builds the model from the repository manager, Gson and Application adapters.
    // DoubleCheck returns that same instance afterwards and guards creation with a lock.
    this.matchModelProvider = DoubleCheck.provider(MatchModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideMatchModelProvider = DoubleCheck.provider(MatchModule_ProvideMatchModelFactory.create(matchModuleParam, matchModelProvider));
    this.provideMatchViewProvider = DoubleCheck.provider(MatchModule_ProvideMatchViewFactory.create(matchModuleParam));
    // Order here tracks MatchPresenter_Factory.create, with the app manager before application;
    // the FindList and Main components place the app manager last for their own factories.
    this.matchPresenterProvider = DoubleCheck.provider(MatchPresenter_Factory.create(provideMatchModelProvider, provideMatchViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  // Assigns the presenter to the activity; needed before the activity uses one.
  @Override
  public void inject(MatchActivity activity) {
    injectMatchActivity(activity);
  }

  // Separate overload for MatchNewActivity with identical wiring.
  @Override
  public void inject(MatchNewActivity activity) {
    injectMatchNewActivity(activity);
  }

  // Whichever of these two private methods runs first in a component's life builds the presenter
  // chain, and the other then reuses it. inject does not use the return value.
  private MatchActivity injectMatchActivity(MatchActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, matchPresenterProvider.get());
    return instance;
  }

  private MatchNewActivity injectMatchNewActivity(MatchNewActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, matchPresenterProvider.get());
    return instance;
  }

  // Both inputs are mandatory; setters chain and may overwrite earlier values.
  public static final class Builder {
    private MatchModule matchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Null throws NullPointerException at once.
     */
    public Builder matchModule(MatchModule matchModule) {
      this.matchModule = Preconditions.checkNotNull(matchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * The IllegalStateException names whichever of MatchModule or AppComponent was left unset.
     * Each call yields a new component with empty caches.
     */
    public MatchComponent build() {
      Preconditions.checkBuilderRequirement(matchModule, MatchModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMatchComponent(matchModule, appComponent);
    }
  }

  // Bridges AppComponent.repositoryManager() to Provider; the other nested adapters mirror it.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null return from AppComponent is turned into a NullPointerException carrying this
      // message.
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
