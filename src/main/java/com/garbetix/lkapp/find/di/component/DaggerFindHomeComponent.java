/*
 * Builds the find-home screen's object graph from the app-wide AppComponent and a FindHomeModule.
 * The Builder must receive both before build(), and the constructor then runs initialize() once.
 * initialize() turns six AppComponent getters into providers and chains them into a model, a
 * contract model, a contract view and a presenter. Nothing is constructed until inject() runs; the
 * presenter is then built on first request, cached, and set on whichever FindHomeFragment or
 * HomeFragment this component injects.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.find.di.module.FindHomeModule;
import com.garbetix.lkapp.find.di.module.FindHomeModule_ProvideFindHomeModelFactory;
import com.garbetix.lkapp.find.di.module.FindHomeModule_ProvideFindHomeViewFactory;
import com.garbetix.lkapp.find.mvp.contract.FindHomeContract;
import com.garbetix.lkapp.find.mvp.model.FindHomeModel;
import com.garbetix.lkapp.find.mvp.model.FindHomeModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.FindHomePresenter;
import com.garbetix.lkapp.find.mvp.presenter.FindHomePresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.fragment.FindHomeFragment;
import com.garbetix.lkapp.find.mvp.ui.fragment.HomeFragment;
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

@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerFindHomeComponent implements FindHomeComponent {
  // This and the next five fields are pass-through adapters: each get() calls the matching
  // AppComponent method again instead of caching here.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<FindHomeModel> findHomeModelProvider;

  // Cached like findHomeModelProvider; the module's provide method, fed that provider, decides
  // which object is exposed as FindHomeContract.Model.
  private Provider<FindHomeContract.Model> provideFindHomeModelProvider;

  private Provider<FindHomeContract.View> provideFindHomeViewProvider;

  // Both inject methods read this one provider, so a FindHomeFragment and a HomeFragment injected
  // by the same component get the same presenter object.
  private Provider<FindHomePresenter> findHomePresenterProvider;

  private DaggerFindHomeComponent(FindHomeModule findHomeModuleParam, AppComponent appComponentParam) {
    initialize(findHomeModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order matters: each factory captures the provider objects it is given when created, so every
  // field must be assigned before a later step passes it on. Creating the module-model factory
  // before findHomeModelProvider is set would capture null and fail on the first get().
  @SuppressWarnings("unchecked")
  private void initialize(final FindHomeModule findHomeModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // DoubleCheck.provider makes the first get() build the model from the repository manager, Gson
    // and Application providers, and every later get() return that same object. Creation runs
    // under a lock, so concurrent callers still see one instance.
    this.findHomeModelProvider = DoubleCheck.provider(FindHomeModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideFindHomeModelProvider = DoubleCheck.provider(FindHomeModule_ProvideFindHomeModelFactory.create(findHomeModuleParam, findHomeModelProvider));
    this.provideFindHomeViewProvider = DoubleCheck.provider(FindHomeModule_ProvideFindHomeViewFactory.create(findHomeModuleParam));
    // Arguments follow FindHomePresenter_Factory.create's order; sibling components pass the app
    // manager in a different position, so copy from the matching factory rather than from them.
    this.findHomePresenterProvider = DoubleCheck.provider(FindHomePresenter_Factory.create(provideFindHomeModelProvider, provideFindHomeViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  @Override
  public void inject(FindHomeFragment fragment) {
    injectFindHomeFragment(fragment);
  }

  @Override
  public void inject(HomeFragment fragment) {
    injectHomeFragment(fragment);
  }

  // The first call triggers the whole chain: presenter, then model and view, then the AppComponent
  // adapters. Later calls reuse the cached presenter, and inject ignores the returned instance.
  private FindHomeFragment injectFindHomeFragment(FindHomeFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, findHomePresenterProvider.get());
    return instance;
  }

  private HomeFragment injectHomeFragment(HomeFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, findHomePresenterProvider.get());
    return instance;
  }

  // Setters may be called in any order and repeated; the last value given wins.
  public static final class Builder {
    private FindHomeModule findHomeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Passing null fails here with NullPointerException; never calling this is what build()
     * reports.
     */
    public Builder findHomeModule(FindHomeModule findHomeModule) {
      this.findHomeModule = Preconditions.checkNotNull(findHomeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if either input was never set. Each call makes a new component
     * with its own caches, so two builds yield two distinct presenters.
     */
    public FindHomeComponent build() {
      Preconditions.checkBuilderRequirement(findHomeModule, FindHomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFindHomeComponent(findHomeModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to a Provider; the five classes after it repeat this
  // for the other shared objects.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from AppComponent throws NullPointerException with this message at the first
      // dependent get(), instead of letting null reach the model.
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
