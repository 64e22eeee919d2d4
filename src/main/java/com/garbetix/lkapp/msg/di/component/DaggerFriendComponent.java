/*
 * Builds one FriendPresenter from a FriendModule and the app-wide AppComponent, and injects it
 * into FriendListActivity and FriendApplyListActivity. Builder null-checks both inputs, and
 * build() passes them to initialize(), which links providers: AppComponent accessors feed
 * FriendModel, the module turns it into the contract's Model and supplies the View, and the
 * presenter combines those with the error handler, app manager, application and image loader.
 * Everything is created lazily on the first injection and cached, so both activities share one
 * presenter when the same component injects them.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.FriendModule;
import com.garbetix.lkapp.msg.di.module.FriendModule_ProvideFriendModelFactory;
import com.garbetix.lkapp.msg.di.module.FriendModule_ProvideFriendViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.FriendContract;
import com.garbetix.lkapp.msg.mvp.model.FriendModel;
import com.garbetix.lkapp.msg.mvp.model.FriendModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.FriendPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendApplyListActivity;
import com.garbetix.lkapp.msg.mvp.ui.activity.FriendListActivity;
import com.google.gson.Gson;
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
public final class DaggerFriendComponent implements FriendComponent {
  // These six providers read through to the AppComponent on every get() and keep nothing.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // DoubleCheck-wrapped providers, each creating its object at most once per component instance.
  private Provider<FriendModel> friendModelProvider;

  private Provider<FriendContract.Model> provideFriendModelProvider;

  private Provider<FriendContract.View> provideFriendViewProvider;

  private Provider<FriendPresenter> friendPresenterProvider;

  // Reached only from Builder.build(), after both inputs have been checked.
  private DaggerFriendComponent(FriendModule friendModuleParam, AppComponent appComponentParam) {
    initialize(friendModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Each factory captures the provider references it receives, so every provider must be assigned
  // before the factory that uses it; the presenter line therefore comes last.
  @SuppressWarnings("unchecked")
  private void initialize(final FriendModule friendModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // FriendModel is built from the repository manager, Gson and Application once first requested.
    this.friendModelProvider = DoubleCheck.provider(FriendModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module adapts the concrete FriendModel to FriendContract.Model for the presenter.
    this.provideFriendModelProvider = DoubleCheck.provider(FriendModule_ProvideFriendModelFactory.create(friendModuleParam, friendModelProvider));
    // The View binding has only the module as input, so it comes from the FriendModule given to
    // the builder.
    this.provideFriendViewProvider = DoubleCheck.provider(FriendModule_ProvideFriendViewFactory.create(friendModuleParam));
    // The argument order must match FriendPresenter_Factory.create, which here takes appManager
    // before application and imageLoader, unlike the other two presenters in this package;
    // swapping two providers of different types would not compile.
    this.friendPresenterProvider = DoubleCheck.provider(FriendPresenter_Factory.create(provideFriendModelProvider, provideFriendViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  // Sets the activity's presenter; a repeated call, or one for the apply-list activity, hands over
  // the same cached instance.
  @Override
  public void inject(FriendListActivity activity) {
    injectFriendListActivity(activity);
  }

  private FriendListActivity injectFriendListActivity(FriendListActivity instance) {
    // The first get() from either activity creates the model, bindings and presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, friendPresenterProvider.get());
    return instance;
  }

  // Shares the presenter with FriendListActivity when both are injected by one component instance.
  @Override
  public void inject(FriendApplyListActivity activity) {
    injectFriendApplyListActivity(activity);
  }

  private FriendApplyListActivity injectFriendApplyListActivity(FriendApplyListActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, friendPresenterProvider.get());
    return instance;
  }

  // Setters throw a NullPointerException on null; build() throws IllegalStateException if either
  // was never called.
  public static final class Builder {
    private FriendModule friendModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder friendModule(FriendModule friendModule) {
      this.friendModule = Preconditions.checkNotNull(friendModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Each call returns a separate component with its own presenter.
     */
    public FriendComponent build() {
      Preconditions.checkBuilderRequirement(friendModule, FriendModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFriendComponent(friendModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to a Provider; get() calls through each time and
  // throws a NullPointerException with the message shown on a null result. It feeds only
  // FriendModel.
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

  // Same pattern; the error handler goes only to the presenter.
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

  // Same pattern; the Application is used by FriendModel and by the presenter.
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

  // Same pattern; the image loader reaches only the presenter.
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

  // Same pattern; the app manager reaches only the presenter.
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

  // Same pattern; Gson feeds only FriendModel.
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
}
