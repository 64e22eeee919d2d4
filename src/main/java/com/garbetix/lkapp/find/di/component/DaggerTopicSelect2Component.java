/*
 * Builds the presenter for TopicSelect2Activity from a TopicSelect2Module and an AppComponent.
 * Builder.build() checks that both were supplied and creates the component. initialize() then
 * links providers in dependency order: AppComponent adapters feed the model factory, the module
 * converts the model into the contract Model and produces the View, and everything feeds the
 * presenter factory. The presenter and its model and view are cached per component, and none of
 * them exists until inject is first called.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.TopicSelect2Module;
import com.garbetix.lkapp.find.di.module.TopicSelect2Module_ProvideTopicSelect2ModelFactory;
import com.garbetix.lkapp.find.di.module.TopicSelect2Module_ProvideTopicSelect2ViewFactory;
import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract;
import com.garbetix.lkapp.find.mvp.model.TopicSelect2Model;
import com.garbetix.lkapp.find.mvp.model.TopicSelect2Model_Factory;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelect2Presenter;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelect2Presenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelect2Activity;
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
public final class DaggerTopicSelect2Component implements TopicSelect2Component {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Cached with DoubleCheck, so the TopicSelect2Model is built once per component.
  private Provider<TopicSelect2Model> topicSelect2ModelProvider;

  private Provider<TopicSelect2Contract.Model> provideTopicSelect2ModelProvider;

  private Provider<TopicSelect2Contract.View> provideTopicSelect2ViewProvider;

  // Every inject call on one component receives this same presenter.
  private Provider<TopicSelect2Presenter> topicSelect2PresenterProvider;

  // Reachable only through Builder.build(), which guarantees non-null arguments.
  private DaggerTopicSelect2Component(TopicSelect2Module topicSelect2ModuleParam, AppComponent appComponentParam) {
    initialize(topicSelect2ModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TopicSelect2Module topicSelect2ModuleParam, final AppComponent appComponentParam) {
    // Adapters store the AppComponent and defer every accessor call to get(), so construction
    // touches no app-level object.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // Each create() keeps the provider references it receives, so the fields it depends on must
    // already be set above; reordering would pass null providers. The first get() builds the
    // model, and later calls reuse it.
    this.topicSelect2ModelProvider = DoubleCheck.provider(TopicSelect2Model_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Feeds the single cached model into the module's method and caches the resulting contract
    // Model as well.
    this.provideTopicSelect2ModelProvider = DoubleCheck.provider(TopicSelect2Module_ProvideTopicSelect2ModelFactory.create(topicSelect2ModuleParam, topicSelect2ModelProvider));
    // Needs only the module, so it can be wired independently of the AppComponent adapters.
    this.provideTopicSelect2ViewProvider = DoubleCheck.provider(TopicSelect2Module_ProvideTopicSelect2ViewFactory.create(topicSelect2ModuleParam));
    // Arguments match TopicSelect2Presenter_Factory.create's order: model, view, error handler,
    // app manager, image loader, application. This differs from the topic detail component's
    // order, which follows its own factory.
    this.topicSelect2PresenterProvider = DoubleCheck.provider(TopicSelect2Presenter_Factory.create(provideTopicSelect2ModelProvider, provideTopicSelect2ViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(TopicSelect2Activity activity) {
    injectTopicSelect2Activity(activity);
  }

  private TopicSelect2Activity injectTopicSelect2Activity(TopicSelect2Activity instance) {
    // The first call builds the presenter and its dependencies; a null from an AppComponent
    // accessor throws NullPointerException here. A second activity injected by the same component
    // receives the same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, topicSelect2PresenterProvider.get());
    return instance;
  }

  // Both setters are required. Null is rejected immediately, and calling a setter again overwrites
  // the earlier value.
  public static final class Builder {
    private TopicSelect2Module topicSelect2Module;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder topicSelect2Module(TopicSelect2Module topicSelect2Module) {
      this.topicSelect2Module = Preconditions.checkNotNull(topicSelect2Module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TopicSelect2Component build() {
      // Throws IllegalStateException naming the class whose setter was skipped.
      Preconditions.checkBuilderRequirement(topicSelect2Module, TopicSelect2Module.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTopicSelect2Component(topicSelect2Module, appComponent);
    }
  }

  // Wraps repositoryManager() as a Provider. It re-queries the AppComponent on each get() and
  // throws NullPointerException with the quoted text on null.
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

  // Same wrapping for gson(); only the cached model provider reads it.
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

  // Wraps application(), which is read by both the model factory and the presenter factory.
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

  // Wraps rxErrorHandler(), which is used by the presenter factory.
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

  // Wraps appManager(), which is used by the presenter factory.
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

  // Wraps imageLoader(), which is used by the presenter factory.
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
