/*
 * Builds the object graph that gives a UserHomeFragment its presenter, taking shared services from
 * an AppComponent and screen-specific bindings from a UserHomeModule. Builder collects both
 * inputs, and build() rejects any that is missing. The constructor then wires every provider once,
 * in initialize(). Six small adapter classes forward requests for the repository manager, error
 * handler, application, image loader, app manager and Gson to the AppComponent on every call. The
 * model, contract model, contract view and presenter are each wrapped in DoubleCheck, so one
 * component instance creates each of them at most once and gives the same presenter to every
 * fragment it injects.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.user.di.module.UserHomeModule;
import com.garbetix.lkapp.user.di.module.UserHomeModule_ProvideUserHomeModelFactory;
import com.garbetix.lkapp.user.di.module.UserHomeModule_ProvideUserHomeViewFactory;
import com.garbetix.lkapp.user.mvp.contract.UserHomeContract;
import com.garbetix.lkapp.user.mvp.model.UserHomeModel;
import com.garbetix.lkapp.user.mvp.model.UserHomeModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.UserHomePresenter;
import com.garbetix.lkapp.user.mvp.presenter.UserHomePresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.fragment.UserHomeFragment;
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
public final class DaggerUserHomeComponent implements UserHomeComponent {
  // The six AppComponent adapter fields do not cache, so each get() calls the matching
  // AppComponent method again.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Memoized by DoubleCheck in initialize(). It feeds provideUserHomeModelProvider, which hands
  // this same model to the presenter as a UserHomeContract.Model.
  private Provider<UserHomeModel> userHomeModelProvider;

  private Provider<UserHomeContract.Model> provideUserHomeModelProvider;

  // Depends on the module alone, so the module's view method runs only on the first get() for this
  // component.
  private Provider<UserHomeContract.View> provideUserHomeViewProvider;

  // Holds a single presenter per component, and every inject() call shares it.
  private Provider<UserHomePresenter> userHomePresenterProvider;

  // Private, so only Builder.build() reaches it, after both inputs have passed their null checks.
  private DaggerUserHomeComponent(UserHomeModule userHomeModuleParam, AppComponent appComponentParam) {
    initialize(userHomeModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final UserHomeModule userHomeModuleParam, final AppComponent appComponentParam) {
    // Order matters here. Each create() call below captures the provider objects stored in these
    // fields, so the adapters must be assigned first. Moving a create() above the field it reads
    // would pass null into that factory.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // Arguments are positional and must follow this factory's create() order: repository manager,
    // Gson, application. The Topic and Video components pass application before Gson.
    this.userHomeModelProvider = DoubleCheck.provider(UserHomeModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Exposes the concrete model as UserHomeContract.Model. Both layers are DoubleCheck, so the
    // model constructor and the module method each run at most once.
    this.provideUserHomeModelProvider = DoubleCheck.provider(UserHomeModule_ProvideUserHomeModelFactory.create(userHomeModuleParam, userHomeModelProvider));
    this.provideUserHomeViewProvider = DoubleCheck.provider(UserHomeModule_ProvideUserHomeViewFactory.create(userHomeModuleParam));
    // Presenter arguments go in this order: contract model, view, error handler, app manager,
    // image loader, application. Nothing is built yet; the first get() builds the whole chain.
    this.userHomePresenterProvider = DoubleCheck.provider(UserHomePresenter_Factory.create(provideUserHomeModelProvider, provideUserHomeViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(UserHomeFragment fragment) {
    injectUserHomeFragment(fragment);
  }

  private UserHomeFragment injectUserHomeFragment(UserHomeFragment instance) {
    // The first get() here triggers construction of the model, view and presenter through the
    // DoubleCheck chain. A null from the AppComponent surfaces as a NullPointerException from one
    // of the adapters.
    BaseFragment_MembersInjector.injectMPresenter(instance, userHomePresenterProvider.get());
    return instance;
  }

  // Setters reject null at once, and calling a setter again replaces the earlier value.
  public static final class Builder {
    private UserHomeModule userHomeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder userHomeModule(UserHomeModule userHomeModule) {
      this.userHomeModule = Preconditions.checkNotNull(userHomeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the first input that was never set, checking
     * userHomeModule before appComponent. Each call creates a new component, and with it a new
     * presenter.
     */
    public UserHomeComponent build() {
      Preconditions.checkBuilderRequirement(userHomeModule, UserHomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserHomeComponent(userHomeModule, appComponent);
    }
  }

  // Looks up its value from the AppComponent on each get() and throws a NullPointerException with
  // the given message if that value is null. The five adapter classes below follow the same
  // pattern.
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
     * Gson is not cached here. The model receives it only once because the model's provider is
     * memoized.
     */
    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
