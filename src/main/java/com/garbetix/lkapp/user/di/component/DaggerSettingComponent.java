/*
 * Builds one settings presenter and injects it into any of three screens: FaceSettingActivity,
 * PrivatySettingActivity and SettingActivity. The Builder takes a SettingModule and the
 * AppComponent, and initialize links providers in dependency order. AppComponent adapters feed
 * SettingModel, the module exposes that as the contract Model and also supplies the View, and
 * SettingPresenter is built from both plus shared services. The model, view and presenter
 * providers are memoized, so all three inject methods on one component instance receive the very
 * same presenter object.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.SettingModule;
import com.garbetix.lkapp.user.di.module.SettingModule_ProvideSettingModelFactory;
import com.garbetix.lkapp.user.di.module.SettingModule_ProvideSettingViewFactory;
import com.garbetix.lkapp.user.mvp.contract.SettingContract;
import com.garbetix.lkapp.user.mvp.model.SettingModel;
import com.garbetix.lkapp.user.mvp.model.SettingModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.SettingPresenter;
import com.garbetix.lkapp.user.mvp.presenter.SettingPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.FaceSettingActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.PrivatySettingActivity;
import com.garbetix.lkapp.user.mvp.ui.activity.SettingActivity;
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
public final class DaggerSettingComponent implements SettingComponent {
  // Like the five fields after it, this is an uncached bridge to AppComponent: every get() calls
  // through to the matching AppComponent method.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Memoized. SettingModel is created once, on first request, and reused by every later request on
  // this component.
  private Provider<SettingModel> settingModelProvider;

  private Provider<SettingContract.Model> provideSettingModelProvider;

  private Provider<SettingContract.View> provideSettingViewProvider;

  // The provider all three inject paths read from; because it is memoized, a presenter built for
  // one settings screen is reused for the others.
  private Provider<SettingPresenter> settingPresenterProvider;

  private DaggerSettingComponent(SettingModule settingModuleParam, AppComponent appComponentParam) {
    initialize(settingModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Order is load-bearing here. A factory stores the provider it receives when created, so every
  // provider must be assigned before a later line passes it along, or that factory would hold
  // null.
  @SuppressWarnings("unchecked")
  private void initialize(final SettingModule settingModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // SettingModel needs the repository manager, Gson and Application, all taken from AppComponent
    // through the adapters above.
    this.settingModelProvider = DoubleCheck.provider(SettingModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module's model method receives the cached SettingModel and returns it typed as the
    // contract Model the presenter asks for.
    this.provideSettingModelProvider = DoubleCheck.provider(SettingModule_ProvideSettingModelFactory.create(settingModuleParam, settingModelProvider));
    // The contract View is supplied by SettingModule with no further inputs. A single View is
    // cached and shared by whichever settings screens this component injects.
    this.provideSettingViewProvider = DoubleCheck.provider(SettingModule_ProvideSettingViewFactory.create(settingModuleParam));
    // Six inputs: the cached Model and View, then the error handler, Application, image loader and
    // app manager. The last four are fetched afresh from AppComponent when the presenter is
    // constructed.
    this.settingPresenterProvider = DoubleCheck.provider(SettingPresenter_Factory.create(provideSettingModelProvider, provideSettingViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(FaceSettingActivity activity) {
    injectFaceSettingActivity(activity);
  }

  // The first inject call, whichever screen makes it, triggers construction of the whole
  // model–view–presenter chain. Later calls only read the cached presenter.
  private FaceSettingActivity injectFaceSettingActivity(FaceSettingActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, settingPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(PrivatySettingActivity activity) {
    injectPrivatySettingActivity(activity);
  }

  // Same injection path as the face settings screen, so the privacy screen receives the identical
  // presenter instance.
  private PrivatySettingActivity injectPrivatySettingActivity(PrivatySettingActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, settingPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(SettingActivity activity) {
    injectSettingActivity(activity);
  }

  // SettingActivity also gets the shared presenter through the BaseActivity members injector,
  // which assigns its mPresenter field.
  private SettingActivity injectSettingActivity(SettingActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, settingPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SettingModule settingModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null module is refused immediately with a NullPointerException.
     */
    public Builder settingModule(SettingModule settingModule) {
      this.settingModule = Preconditions.checkNotNull(settingModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Fails with an IllegalStateException if settingModule() or appComponent() was skipped. A
     * component is only constructed once both are present.
     */
    public SettingComponent build() {
      Preconditions.checkBuilderRequirement(settingModule, SettingModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerSettingComponent(settingModule, appComponent);
    }
  }

  // Exposes AppComponent.repositoryManager() as a Provider; the sibling classes below repeat this
  // pattern for the error handler, Application, image loader, app manager and Gson.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Guards against AppComponent returning null: the check throws a NullPointerException with
      // this message, so a missing service surfaces here.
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
