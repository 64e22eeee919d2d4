/*
 * Supplies a shared SearchPresenter to the two search fragments, SearchTopicFragment and
 * SearchUserFragment. A Builder takes a SearchModule and the AppComponent, and initialize links
 * six AppComponent adapters into the SearchModel factory. It then links the module's contract
 * Model and View, and finally the presenter factory. The model, module bindings and presenter are
 * each created lazily and only once per component instance. So if both fragments are injected
 * through the same component, they receive the very same presenter and the same View supplied by
 * the module. Fragments injected through separately built components get separate presenters.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.find.di.module.SearchModule;
import com.garbetix.lkapp.find.di.module.SearchModule_ProvideSearchModelFactory;
import com.garbetix.lkapp.find.di.module.SearchModule_ProvideSearchViewFactory;
import com.garbetix.lkapp.find.mvp.contract.SearchContract;
import com.garbetix.lkapp.find.mvp.model.SearchModel;
import com.garbetix.lkapp.find.mvp.model.SearchModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter;
import com.garbetix.lkapp.find.mvp.presenter.SearchPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchTopicFragment;
import com.garbetix.lkapp.find.mvp.ui.fragment.SearchUserFragment;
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
public final class DaggerSearchComponent implements SearchComponent {
  // This field and the five after it forward to AppComponent on every get() and keep no value.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // The SearchModel is built from the repository manager, Gson and Application on first use, then
  // reused.
  private Provider<SearchModel> searchModelProvider;

  // Contract Model from the module, computed once from searchModelProvider.
  private Provider<SearchContract.Model> provideSearchModelProvider;

  // Cached View binding. Because it is cached, the module's view method runs at most once even
  // though two fragment types are injected.
  private Provider<SearchContract.View> provideSearchViewProvider;

  // Shared by both inject paths, so one component instance yields one SearchPresenter.
  private Provider<SearchPresenter> searchPresenterProvider;

  // Only Builder.build() calls this, after confirming both inputs are set.
  private DaggerSearchComponent(SearchModule searchModuleParam, AppComponent appComponentParam) {
    initialize(searchModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SearchModule searchModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // Wrapping in DoubleCheck means the SearchModel is constructed on the first get() and never
    // again for this component.
    this.searchModelProvider = DoubleCheck.provider(SearchModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideSearchModelProvider = DoubleCheck.provider(SearchModule_ProvideSearchModelFactory.create(searchModuleParam, searchModelProvider));
    this.provideSearchViewProvider = DoubleCheck.provider(SearchModule_ProvideSearchViewFactory.create(searchModuleParam));
    // Argument order matches SearchPresenter_Factory.create: model, view, error handler, app
    // manager, image loader, application.
    this.searchPresenterProvider = DoubleCheck.provider(SearchPresenter_Factory.create(provideSearchModelProvider, provideSearchViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(SearchTopicFragment fragment) {
    injectSearchTopicFragment(fragment);
  }

  @Override
  public void inject(SearchUserFragment fragment) {
    injectSearchUserFragment(fragment);
  }

  private SearchTopicFragment injectSearchTopicFragment(SearchTopicFragment instance) {
    // The first get() from either fragment builds the presenter chain. The field is set through
    // the fragment-base injector from the arms library, not the activity one.
    BaseFragment_MembersInjector.injectMPresenter(instance, searchPresenterProvider.get());
    return instance;
  }

  private SearchUserFragment injectSearchUserFragment(SearchUserFragment instance) {
    // If the topic fragment was injected first, this get() returns the presenter already built for
    // it.
    BaseFragment_MembersInjector.injectMPresenter(instance, searchPresenterProvider.get());
    return instance;
  }

  // Setters throw NullPointerException on null. build() throws IllegalStateException for any input
  // left unset.
  public static final class Builder {
    private SearchModule searchModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder searchModule(SearchModule searchModule) {
      this.searchModule = Preconditions.checkNotNull(searchModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * SearchModule is checked before AppComponent, so with neither set the error names
     * SearchModule.
     */
    public SearchComponent build() {
      Preconditions.checkBuilderRequirement(searchModule, SearchModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSearchComponent(searchModule, appComponent);
    }
  }

  // Calls AppComponent.repositoryManager() on every get(), for the SearchModel.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Turns a null from AppComponent into a NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Calls AppComponent.gson() each time and throws on null.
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

  // Calls AppComponent.application(). The model and the presenter both draw from it.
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

  // Calls AppComponent.rxErrorHandler() per get(). Only the presenter uses it.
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

  // Calls AppComponent.appManager() per get(). It is consumed by the presenter.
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

  // Calls AppComponent.imageLoader() per get(), as the presenter's fifth argument.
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
