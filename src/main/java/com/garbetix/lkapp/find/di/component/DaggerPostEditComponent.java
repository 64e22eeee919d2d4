/*
 * Wires the objects PostEditActivity needs and hands it a presenter. A Builder collects a
 * PostEditModule and the app-wide AppComponent, and the private constructor runs initialize once
 * to link every provider. Six adapter providers forward to AppComponent and feed the PostEditModel
 * factory. The module turns that model into the contract Model and also supplies the contract
 * View. The presenter combines the module's Model and View with four AppComponent services. The
 * model, both module bindings and the presenter are each created at most once per component
 * instance, while the adapters query AppComponent again on every call.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.PostEditModule;
import com.garbetix.lkapp.find.di.module.PostEditModule_ProvidePostEditModelFactory;
import com.garbetix.lkapp.find.di.module.PostEditModule_ProvidePostEditViewFactory;
import com.garbetix.lkapp.find.mvp.contract.PostEditContract;
import com.garbetix.lkapp.find.mvp.model.PostEditModel;
import com.garbetix.lkapp.find.mvp.model.PostEditModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.PostEditPresenter;
import com.garbetix.lkapp.find.mvp.presenter.PostEditPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.PostEditActivity;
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
public final class DaggerPostEditComponent implements PostEditComponent {
  // This field and the five after it hold thin adapters over AppComponent. They cache nothing, so
  // each get() goes back to AppComponent.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Cached. The first get() builds a PostEditModel from the repository manager, Gson and
  // Application, and later calls return that same object.
  private Provider<PostEditModel> postEditModelProvider;

  // The module's contract-typed Model, built from postEditModelProvider and cached, so the module
  // method runs at most once.
  private Provider<PostEditContract.Model> providePostEditModelProvider;

  private Provider<PostEditContract.View> providePostEditViewProvider;

  // Cached, so every inject call made on one component instance receives the same
  // PostEditPresenter.
  private Provider<PostEditPresenter> postEditPresenterProvider;

  // Private, so instances come only from Builder.build(), which has already ensured that both
  // arguments are present.
  private DaggerPostEditComponent(PostEditModule postEditModuleParam, AppComponent appComponentParam) {
    initialize(postEditModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PostEditModule postEditModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // DoubleCheck.provider makes creation lazy and one-time: nothing is built until the first
    // get(), and that instance is reused, even under concurrent calls.
    this.postEditModelProvider = DoubleCheck.provider(PostEditModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.providePostEditModelProvider = DoubleCheck.provider(PostEditModule_ProvidePostEditModelFactory.create(postEditModuleParam, postEditModelProvider));
    this.providePostEditViewProvider = DoubleCheck.provider(PostEditModule_ProvidePostEditViewFactory.create(postEditModuleParam));
    // Arguments follow PostEditPresenter_Factory.create's order: model, view, error handler, app
    // manager, application, image loader. Nothing is constructed yet.
    this.postEditPresenterProvider = DoubleCheck.provider(PostEditPresenter_Factory.create(providePostEditModelProvider, providePostEditViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  @Override
  public void inject(PostEditActivity activity) {
    injectPostEditActivity(activity);
  }

  private PostEditActivity injectPostEditActivity(PostEditActivity instance) {
    // The first get() pulls the whole chain: presenter, then module Model and View, then
    // PostEditModel and the AppComponent services it uses. The result is then set on the activity
    // through BaseActivity_MembersInjector.
    BaseActivity_MembersInjector.injectMPresenter(instance, postEditPresenterProvider.get());
    return instance;
  }

  // Setters reject null immediately with a NullPointerException. build() rejects any input that
  // was never set.
  public static final class Builder {
    private PostEditModule postEditModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder postEditModule(PostEditModule postEditModule) {
      this.postEditModule = Preconditions.checkNotNull(postEditModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Each missing input makes checkBuilderRequirement throw IllegalStateException naming its
     * class. For example, setting only appComponent fails on the PostEditModule check, before any
     * provider exists.
     */
    public PostEditComponent build() {
      Preconditions.checkBuilderRequirement(postEditModule, PostEditModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPostEditComponent(postEditModule, appComponent);
    }
  }

  // Calls AppComponent.repositoryManager() on every get().
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from AppComponent becomes a NullPointerException with this message here, instead of
      // reaching the model factory as null.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Calls AppComponent.gson() on each get() and throws on a null result.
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

  // Calls AppComponent.application() on each get(). This one provider feeds both the model and the
  // presenter.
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

  // Calls AppComponent.rxErrorHandler() on each get(). Only the presenter uses it.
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

  // Calls AppComponent.appManager() on each get() and throws if it returns null.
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

  // Calls AppComponent.imageLoader() on each get(). The presenter factory consumes it.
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
