/*
 * Supplies FindListFragment with a presenter by combining the app-wide AppComponent with a
 * FindListModule. build() checks both inputs, and the constructor calls initialize() once.
 * initialize() wires AppComponent adapters into a cached model, contract model and view, then a
 * cached presenter. Only inject() starts object creation, and the presenter is made once per
 * component, so fragments injected through one component share it.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.find.di.module.FindListModule;
import com.garbetix.lkapp.find.di.module.FindListModule_ProvideFindListModelFactory;
import com.garbetix.lkapp.find.di.module.FindListModule_ProvideFindListViewFactory;
import com.garbetix.lkapp.find.mvp.contract.FindListContract;
import com.garbetix.lkapp.find.mvp.model.FindListModel;
import com.garbetix.lkapp.find.mvp.model.FindListModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.FindListPresenter;
import com.garbetix.lkapp.find.mvp.presenter.FindListPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.fragment.FindListFragment;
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
public final class DaggerFindListComponent implements FindListComponent {
  // The adapter providers from here through imageLoaderProvider hold only the AppComponent
  // reference and fetch the object anew on every get().
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Scoped model, built on the first presenter request and reused for the component's life.
  private Provider<FindListModel> findListModelProvider;

  private Provider<FindListContract.Model> provideFindListModelProvider;

  // Depends only on the module, so it needs no field assigned earlier in initialize().
  private Provider<FindListContract.View> provideFindListViewProvider;

  // Scoped presenter; repeated inject calls on one component set the same object rather than a new
  // one.
  private Provider<FindListPresenter> findListPresenterProvider;

  // Only reachable through Builder.build(), so both inputs are non-null here.
  private DaggerFindListComponent(FindListModule findListModuleParam, AppComponent appComponentParam) {
    initialize(findListModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Runs exactly once, from the constructor. Steps that wrap an earlier field must stay after that
  // field's assignment, because a factory keeps the provider reference it is handed; an unassigned
  // field would be captured as null.
  @SuppressWarnings("unchecked")
  private void initialize(final FindListModule findListModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The model factory consumes the repository manager, Gson and Application adapters. Wrapping
    // it in DoubleCheck turns it into a lazily created, thread-safe single instance.
    this.findListModelProvider = DoubleCheck.provider(FindListModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideFindListModelProvider = DoubleCheck.provider(FindListModule_ProvideFindListModelFactory.create(findListModuleParam, findListModelProvider));
    this.provideFindListViewProvider = DoubleCheck.provider(FindListModule_ProvideFindListViewFactory.create(findListModuleParam));
    // Unlike the find-home component, this factory takes application and image loader before the
    // app manager; argument order must track FindListPresenter_Factory.create.
    this.findListPresenterProvider = DoubleCheck.provider(FindListPresenter_Factory.create(provideFindListModelProvider, provideFindListViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  // Must run before the fragment relies on its presenter, since this is where the presenter is
  // assigned.
  @Override
  public void inject(FindListFragment fragment) {
    injectFindListFragment(fragment);
  }

  // The first get() builds the presenter and, through it, the model, contract model and view. The
  // return value allows chaining, and inject ignores it.
  private FindListFragment injectFindListFragment(FindListFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, findListPresenterProvider.get());
    return instance;
  }

  // Gathers the module and AppComponent; both are required, and the last value set for each wins.
  public static final class Builder {
    private FindListModule findListModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with NullPointerException.
     */
    public Builder findListModule(FindListModule findListModule) {
      this.findListModule = Preconditions.checkNotNull(findListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Reports a never-set input with an IllegalStateException naming its class. Every call returns
     * an independent component with fresh caches.
     */
    public FindListComponent build() {
      Preconditions.checkBuilderRequirement(findListModule, FindListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFindListComponent(findListModule, appComponent);
    }
  }

  // Wraps AppComponent.repositoryManager(); the other five nested classes have the same shape for
  // their own getter.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Fails with NullPointerException and this message when AppComponent hands back null, so the
      // failure surfaces when the dependent object is first built.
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
