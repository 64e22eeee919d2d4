/*
 * Builds the object graph that gives a UserTopicFragment its presenter, taking shared services
 * from an AppComponent and screen-specific bindings from a UserTopicModule. Builder gathers both
 * inputs, and build() refuses to proceed if either is absent. The private constructor wires every
 * provider once through initialize(). Six nested adapters forward requests for the repository
 * manager, error handler, application, image loader, app manager and Gson to the AppComponent each
 * time they are asked. The topic model, contract model, contract view and presenter sit behind
 * DoubleCheck, so one component creates each of them at most once and injects one shared
 * presenter.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.user.di.module.UserTopicModule;
import com.garbetix.lkapp.user.di.module.UserTopicModule_ProvideUserTopicModelFactory;
import com.garbetix.lkapp.user.di.module.UserTopicModule_ProvideUserTopicViewFactory;
import com.garbetix.lkapp.user.mvp.contract.UserTopicContract;
import com.garbetix.lkapp.user.mvp.model.UserTopicModel;
import com.garbetix.lkapp.user.mvp.model.UserTopicModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.UserTopicPresenter;
import com.garbetix.lkapp.user.mvp.presenter.UserTopicPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.fragment.UserTopicFragment;
import com.google.gson.Gson;
import com.jess.arms.base.BaseFragment_MembersInjector;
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
public final class DaggerUserTopicComponent implements UserTopicComponent {
  // The six AppComponent adapter fields re-query the AppComponent on every get() and keep no
  // value.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Built through UserTopicModel_Factory, which constructs the model and then fills its
  // Application and Gson fields. DoubleCheck makes that happen once per component.
  private Provider<UserTopicModel> userTopicModelProvider;

  private Provider<UserTopicContract.Model> provideUserTopicModelProvider;

  // Needs only the module, so the module's view method runs on the first get() and never again for
  // this component.
  private Provider<UserTopicContract.View> provideUserTopicViewProvider;

  // There is one presenter per component, and every fragment this component injects receives it.
  private Provider<UserTopicPresenter> userTopicPresenterProvider;

  // Reached only from Builder.build(), after both inputs are known to be non-null.
  private DaggerUserTopicComponent(UserTopicModule userTopicModuleParam, AppComponent appComponentParam) {
    initialize(userTopicModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final UserTopicModule userTopicModuleParam, final AppComponent appComponentParam) {
    // These adapters must be assigned before the create() calls below, because each factory
    // captures the provider references in these fields. Reordering them would hand null to a
    // factory.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // Arguments are positional and must match UserTopicModel_Factory.create(): repository manager,
    // application, Gson. The Home component passes Gson before application for its own factory.
    this.userTopicModelProvider = DoubleCheck.provider(UserTopicModel_Factory.create(repositoryManagerProvider, applicationProvider, gsonProvider));
    // Exposes the memoized model as UserTopicContract.Model, so the presenter and any other
    // consumer of this provider share one model.
    this.provideUserTopicModelProvider = DoubleCheck.provider(UserTopicModule_ProvideUserTopicModelFactory.create(userTopicModuleParam, userTopicModelProvider));
    this.provideUserTopicViewProvider = DoubleCheck.provider(UserTopicModule_ProvideUserTopicViewFactory.create(userTopicModuleParam));
    // Presenter arguments go in this order: contract model, view, error handler, app manager,
    // application, image loader. The Home component swaps the last two for its own presenter.
    this.userTopicPresenterProvider = DoubleCheck.provider(UserTopicPresenter_Factory.create(provideUserTopicModelProvider, provideUserTopicViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  @Override
  public void inject(UserTopicFragment fragment) {
    injectUserTopicFragment(fragment);
  }

  private UserTopicFragment injectUserTopicFragment(UserTopicFragment instance) {
    // The first call to get() builds the topic model, view and presenter in one pass. A null from
    // the AppComponent ends in a NullPointerException from the adapter that returned it.
    BaseFragment_MembersInjector.injectMPresenter(instance, userTopicPresenterProvider.get());
    return instance;
  }

  // Each setter rejects null immediately, and a second call to a setter overwrites the first
  // value.
  public static final class Builder {
    private UserTopicModule userTopicModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder userTopicModule(UserTopicModule userTopicModule) {
      this.userTopicModule = Preconditions.checkNotNull(userTopicModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException for whichever input is unset, checking userTopicModule first.
     * Each successful call gives a fresh component with its own presenter.
     */
    public UserTopicComponent build() {
      Preconditions.checkBuilderRequirement(userTopicModule, UserTopicModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserTopicComponent(userTopicModule, appComponent);
    }
  }

  // Calls the AppComponent again on each get(). A null result is turned into a
  // NullPointerException carrying the message shown. The five adapters that follow work the same
  // way.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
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

    /**
     * No caching happens here. The model gets its Gson once because the model's provider is
     * memoized.
     */
    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
