/*
 * Wires the topic detail screen's presenter and hands it to either a TopicDetailActivity or a
 * TopicDetailFragment. The Builder collects a TopicDetailModule and an AppComponent, and build()
 * checks both before constructing the component. initialize() then chains providers: AppComponent
 * adapters feed the model factory, the module turns that model into the contract Model and
 * supplies the View, and all of them feed the presenter factory. Nothing is created until the
 * first inject call, which builds the presenter; later injections, activity or fragment, receive
 * that same cached instance.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.TopicDetailModule;
import com.garbetix.lkapp.find.di.module.TopicDetailModule_ProvideTopicDetailModelFactory;
import com.garbetix.lkapp.find.di.module.TopicDetailModule_ProvideTopicDetailViewFactory;
import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract;
import com.garbetix.lkapp.find.mvp.model.TopicDetailModel;
import com.garbetix.lkapp.find.mvp.model.TopicDetailModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.TopicDetailPresenter;
import com.garbetix.lkapp.find.mvp.presenter.TopicDetailPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.TopicDetailActivity;
import com.garbetix.lkapp.find.mvp.ui.fragment.TopicDetailFragment;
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
public final class DaggerTopicDetailComponent implements TopicDetailComponent {
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Wrapped in DoubleCheck, so every consumer inside one component shares a single
  // TopicDetailModel.
  private Provider<TopicDetailModel> topicDetailModelProvider;

  private Provider<TopicDetailContract.Model> provideTopicDetailModelProvider;

  private Provider<TopicDetailContract.View> provideTopicDetailViewProvider;

  // One presenter per component instance; both inject paths read it from here.
  private Provider<TopicDetailPresenter> topicDetailPresenterProvider;

  // Private, so instances come only from Builder.build(), which has already checked that both
  // arguments are non-null.
  private DaggerTopicDetailComponent(TopicDetailModule topicDetailModuleParam, AppComponent appComponentParam) {
    initialize(topicDetailModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TopicDetailModule topicDetailModuleParam, final AppComponent appComponentParam) {
    // The six adapters only keep the AppComponent reference and call it at get() time, so nothing
    // app-level is fetched during construction.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // create() captures the provider objects it is passed at this moment, so its argument fields
    // must be assigned on earlier lines; moving this line above them would capture null
    // references. DoubleCheck.provider builds the model on the first get() and returns that object
    // afterwards.
    this.topicDetailModelProvider = DoubleCheck.provider(TopicDetailModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module method receives the single cached TopicDetailModel, and its result is cached too,
    // so the contract Model is one object per component.
    this.provideTopicDetailModelProvider = DoubleCheck.provider(TopicDetailModule_ProvideTopicDetailModelFactory.create(topicDetailModuleParam, topicDetailModelProvider));
    // The View depends only on the module, so the presenter receives whatever view the module
    // supplies.
    this.provideTopicDetailViewProvider = DoubleCheck.provider(TopicDetailModule_ProvideTopicDetailViewFactory.create(topicDetailModuleParam));
    // Arguments follow TopicDetailPresenter_Factory.create's parameter order: model, view, error
    // handler, application, image loader, app manager. The two topic select components pass the
    // last four in a different order that matches their own factories.
    this.topicDetailPresenterProvider = DoubleCheck.provider(TopicDetailPresenter_Factory.create(provideTopicDetailModelProvider, provideTopicDetailViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(TopicDetailActivity activity) {
    injectTopicDetailActivity(activity);
  }

  @Override
  public void inject(TopicDetailFragment fragment) {
    injectTopicDetailFragment(fragment);
  }

  private TopicDetailActivity injectTopicDetailActivity(TopicDetailActivity instance) {
    // The first call runs the whole chain. A null from any AppComponent accessor surfaces here as
    // a NullPointerException.
    BaseActivity_MembersInjector.injectMPresenter(instance, topicDetailPresenterProvider.get());
    return instance;
  }

  private TopicDetailFragment injectTopicDetailFragment(TopicDetailFragment instance) {
    // Reads the same cached presenter as the activity path, so an activity and a fragment injected
    // by one component share a presenter.
    BaseFragment_MembersInjector.injectMPresenter(instance, topicDetailPresenterProvider.get());
    return instance;
  }

  // Both setters must be called before build(). Each one throws NullPointerException at once on
  // null, and a repeated call keeps the last value.
  public static final class Builder {
    private TopicDetailModule topicDetailModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder topicDetailModule(TopicDetailModule topicDetailModule) {
      this.topicDetailModule = Preconditions.checkNotNull(topicDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TopicDetailComponent build() {
      // Throws IllegalStateException naming the missing class when its setter was never called.
      Preconditions.checkBuilderRequirement(topicDetailModule, TopicDetailModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTopicDetailComponent(topicDetailModule, appComponent);
    }
  }

  // Turns an AppComponent accessor into a Provider. Each get() calls repositoryManager() again and
  // throws NullPointerException with the quoted text if it returns null.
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

  // Same adapter pattern over gson(). Its only consumer is the cached model provider, so it is
  // asked once per component.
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

  // Adapter for application(). Both the model and presenter factories hold it, so it can be called
  // twice per component.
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

  // Adapter for rxErrorHandler(), read only by the presenter factory.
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

  // Adapter for appManager(), read only by the presenter factory.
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

  // Adapter for imageLoader(), read only by the presenter factory.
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
