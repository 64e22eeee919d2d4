/*
 * Supplies TopicSelectActivity with its presenter, assembled from a TopicSelectModule and an
 * AppComponent. The Builder verifies both inputs before build() constructs the component.
 * initialize() connects the providers in order: AppComponent adapters feed the model factory, the
 * module maps the model to the contract Model and yields the View, and all of these reach the
 * presenter factory. Every provider above the adapters is cached, so one component creates one
 * presenter on its first inject and reuses it afterwards.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.TopicSelectModule;
import com.garbetix.lkapp.find.di.module.TopicSelectModule_ProvideTopicSelectModelFactory;
import com.garbetix.lkapp.find.di.module.TopicSelectModule_ProvideTopicSelectViewFactory;
import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract;
import com.garbetix.lkapp.find.mvp.model.TopicSelectModel;
import com.garbetix.lkapp.find.mvp.model.TopicSelectModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelectPresenter;
import com.garbetix.lkapp.find.mvp.presenter.TopicSelectPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.TopicSelectActivity;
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
public final class DaggerTopicSelectComponent implements TopicSelectComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // DoubleCheck caching makes this one TopicSelectModel per component.
  private Provider<TopicSelectModel> topicSelectModelProvider;

  private Provider<TopicSelectContract.Model> provideTopicSelectModelProvider;

  private Provider<TopicSelectContract.View> provideTopicSelectViewProvider;

  // Shared by every inject call made on this component.
  private Provider<TopicSelectPresenter> topicSelectPresenterProvider;

  // Only Builder.build() calls this, after both arguments have passed their checks.
  private DaggerTopicSelectComponent(TopicSelectModule topicSelectModuleParam, AppComponent appComponentParam) {
    initialize(topicSelectModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TopicSelectModule topicSelectModuleParam, final AppComponent appComponentParam) {
    // The adapters hold just the AppComponent, and each accessor runs only when get() is called.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // create() captures the providers passed to it at this point, so those fields must be assigned
    // first; placing this line earlier would capture nulls. The model is created on the first
    // get() and reused afterwards.
    this.topicSelectModelProvider = DoubleCheck.provider(TopicSelectModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module method is given the cached model, and its output is cached too.
    this.provideTopicSelectModelProvider = DoubleCheck.provider(TopicSelectModule_ProvideTopicSelectModelFactory.create(topicSelectModuleParam, topicSelectModelProvider));
    // Depends on the module alone; the presenter gets whatever view the module returns.
    this.provideTopicSelectViewProvider = DoubleCheck.provider(TopicSelectModule_ProvideTopicSelectViewFactory.create(topicSelectModuleParam));
    // Argument order follows TopicSelectPresenter_Factory.create: model, view, error handler, app
    // manager, image loader, application. This is the same order as in the TopicSelect2 component
    // and differs from the topic detail component.
    this.topicSelectPresenterProvider = DoubleCheck.provider(TopicSelectPresenter_Factory.create(provideTopicSelectModelProvider, provideTopicSelectViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(TopicSelectActivity activity) {
    injectTopicSelectActivity(activity);
  }

  private TopicSelectActivity injectTopicSelectActivity(TopicSelectActivity instance) {
    // The first call builds the full chain, and a null AppComponent accessor result throws
    // NullPointerException here. Later activities injected by this component get the same
    // presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, topicSelectPresenterProvider.get());
    return instance;
  }

  // Both setters must be called; each rejects null at once, and the last call wins.
  public static final class Builder {
    private TopicSelectModule topicSelectModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder topicSelectModule(TopicSelectModule topicSelectModule) {
      this.topicSelectModule = Preconditions.checkNotNull(topicSelectModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TopicSelectComponent build() {
      // An unset module or AppComponent makes this throw IllegalStateException naming that class.
      Preconditions.checkBuilderRequirement(topicSelectModule, TopicSelectModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTopicSelectComponent(topicSelectModule, appComponent);
    }
  }

  // Provider view of repositoryManager(). Each get() asks the AppComponent again and throws
  // NullPointerException with the quoted text on null.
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

  // Provider view of gson(), which only the cached model provider consumes.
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

  // Provider view of application(), which is consumed by both the model and presenter factories.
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

  // Provider view of rxErrorHandler(), which is passed to the presenter factory.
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

  // Provider view of appManager(), which is passed to the presenter factory.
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

  // Provider view of imageLoader(), which is passed to the presenter factory.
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
