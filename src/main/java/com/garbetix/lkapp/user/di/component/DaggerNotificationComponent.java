/*
 * Assembles the notification screen's object graph and hands the finished presenter to a
 * NotificationActivity. A Builder collects a NotificationModule and the application-wide
 * AppComponent. initialize then wires a chain of providers: six adapters read shared services from
 * AppComponent, and NotificationModel is built from three of them. The module turns that model
 * into the contract Model and supplies the contract View, and the presenter takes both plus four
 * shared services. Nothing is built until inject first asks for the presenter; after that, the
 * four memoized providers each keep one instance for the life of this component.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.NotificationModule;
import com.garbetix.lkapp.user.di.module.NotificationModule_ProvideNotificationModelFactory;
import com.garbetix.lkapp.user.di.module.NotificationModule_ProvideNotificationViewFactory;
import com.garbetix.lkapp.user.mvp.contract.NotificationContract;
import com.garbetix.lkapp.user.mvp.model.NotificationModel;
import com.garbetix.lkapp.user.mvp.model.NotificationModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.NotificationPresenter;
import com.garbetix.lkapp.user.mvp.presenter.NotificationPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.NotificationActivity;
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
public final class DaggerNotificationComponent implements NotificationComponent {
  // The six providers from here through gsonProvider are thin adapters over AppComponent. They are
  // not memoized, so each get() asks AppComponent again and returns whatever it hands back.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Wrapped in DoubleCheck, so the first get() builds the NotificationModel and every later get()
  // on this component returns that same object.
  private Provider<NotificationModel> notificationModelProvider;

  private Provider<NotificationContract.Model> provideNotificationModelProvider;

  private Provider<NotificationContract.View> provideNotificationViewProvider;

  // Top of the chain: its first get() constructs the model, view and presenter in one pass, and
  // the result is cached for this component instance.
  private Provider<NotificationPresenter> notificationPresenterProvider;

  // Private, so the only way in is builder().build(), which has already checked that both
  // arguments were set.
  private DaggerNotificationComponent(NotificationModule notificationModuleParam, AppComponent appComponentParam) {
    initialize(notificationModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Fields must be assigned in dependency order. Each factory keeps the provider reference it is
  // given at create time, so passing a field that is not yet assigned would lock in null and fail
  // on the first get().
  @SuppressWarnings("unchecked")
  private void initialize(final NotificationModule notificationModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // Builds NotificationModel from the repository manager, Gson and Application; DoubleCheck
    // makes this happen once, on first demand.
    this.notificationModelProvider = DoubleCheck.provider(NotificationModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideNotificationModelProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationModelFactory.create(notificationModuleParam, notificationModelProvider));
    // The View comes from the module alone, with no other dependency, and is cached after first
    // use.
    this.provideNotificationViewProvider = DoubleCheck.provider(NotificationModule_ProvideNotificationViewFactory.create(notificationModuleParam));
    // The presenter gets the cached contract Model and View, then four AppComponent services.
    // Those four are read through the uncached adapters at the moment the presenter is first
    // built.
    this.notificationPresenterProvider = DoubleCheck.provider(NotificationPresenter_Factory.create(provideNotificationModelProvider, provideNotificationViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(NotificationActivity activity) {
    injectNotificationActivity(activity);
  }

  // Writes the presenter into the activity's mPresenter field through the BaseActivity members
  // injector. Injecting a second activity with the same component hands it the same presenter,
  // because the provider is memoized.
  private NotificationActivity injectNotificationActivity(NotificationActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, notificationPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private NotificationModule notificationModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException, so a bad argument fails here rather than
     * later in build().
     */
    public Builder notificationModule(NotificationModule notificationModule) {
      this.notificationModule = Preconditions.checkNotNull(notificationModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Both setters are required. If either was never called, checkBuilderRequirement throws an
     * IllegalStateException naming the missing class before any component exists.
     */
    public NotificationComponent build() {
      Preconditions.checkBuilderRequirement(notificationModule, NotificationModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerNotificationComponent(notificationModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to the Provider interface; the five classes below do
  // the same for the other shared services.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null result from AppComponent becomes a NullPointerException carrying this message,
      // instead of being passed on to a factory.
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

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
