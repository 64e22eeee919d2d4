/*
 * Builds the object graph behind the two privacy activities and hands each the same presenter. The
 * Builder checks for a PrivacyModule and an AppComponent before the private constructor runs
 * initialize(), which links AppComponent bridge providers to PrivacyModel. It then links
 * PrivacyModel to the module's model and view, and all of those to PrivacyPresenter. The inject
 * methods for PrivacySettingtActivity and PrivacytActivity both read that presenter provider, so
 * the presenter is created lazily on the first injection.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.PrivacyModule;
import com.garbetix.lkapp.msg.di.module.PrivacyModule_ProvidePrivacyModelFactory;
import com.garbetix.lkapp.msg.di.module.PrivacyModule_ProvidePrivacyViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;
import com.garbetix.lkapp.msg.mvp.model.PrivacyModel;
import com.garbetix.lkapp.msg.mvp.model.PrivacyModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.PrivacyPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacySettingtActivity;
import com.garbetix.lkapp.msg.mvp.ui.activity.PrivacytActivity;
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
public final class DaggerPrivacyComponent implements PrivacyComponent {
  // This bridge and the five after it call the AppComponent on each get(), because none of them is
  // cached here.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Cached by DoubleCheck: one PrivacyModel per component, built from the repository manager, Gson
  // and Application.
  private Provider<PrivacyModel> privacyModelProvider;

  private Provider<PrivacyContract.Model> providePrivacyModelProvider;

  private Provider<PrivacyContract.View> providePrivacyViewProvider;

  // Shared cache point: both activities injected by the same component instance receive one
  // PrivacyPresenter, while a new component from build() starts a fresh one.
  private Provider<PrivacyPresenter> privacyPresenterProvider;

  // Only Builder.build() reaches this, after both inputs have been checked for presence.
  private DaggerPrivacyComponent(PrivacyModule privacyModuleParam, AppComponent appComponentParam) {
    initialize(privacyModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // The order matters because each factory keeps the provider references it is handed. The
  // AppComponent bridges must exist before PrivacyModel_Factory, the PrivacyModel provider before
  // the module's model factory, and both module providers before the presenter; an earlier use
  // would capture null and fail only on a later get().
  @SuppressWarnings("unchecked")
  private void initialize(final PrivacyModule privacyModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.privacyModelProvider = DoubleCheck.provider(PrivacyModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.providePrivacyModelProvider = DoubleCheck.provider(PrivacyModule_ProvidePrivacyModelFactory.create(privacyModuleParam, privacyModelProvider));
    // Takes nothing but the module, so PrivacyModule.providePrivacyView() runs once per component
    // thanks to the DoubleCheck wrapper.
    this.providePrivacyViewProvider = DoubleCheck.provider(PrivacyModule_ProvidePrivacyViewFactory.create(privacyModuleParam));
    this.privacyPresenterProvider = DoubleCheck.provider(PrivacyPresenter_Factory.create(providePrivacyModelProvider, providePrivacyViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(PrivacySettingtActivity activity) {
    injectPrivacySettingtActivity(activity);
  }

  private PrivacySettingtActivity injectPrivacySettingtActivity(PrivacySettingtActivity instance) {
    // The first of the two inject calls creates the presenter, and the other one, in whichever
    // order they come, reuses it.
    BaseActivity_MembersInjector.injectMPresenter(instance, privacyPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(PrivacytActivity activity) {
    injectPrivacytActivity(activity);
  }

  private PrivacytActivity injectPrivacytActivity(PrivacytActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, privacyPresenterProvider.get());
    return instance;
  }

  // Holds the two required inputs until build(); each setter returns the builder so calls can be
  // chained, and a second call overwrites the first.
  public static final class Builder {
    private PrivacyModule privacyModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null argument throws a NullPointerException here rather than surfacing later in build().
     */
    public Builder privacyModule(PrivacyModule privacyModule) {
      this.privacyModule = Preconditions.checkNotNull(privacyModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Raises IllegalStateException naming the missing module or AppComponent if either setter was
     * skipped.
     */
    public PrivacyComponent build() {
      Preconditions.checkBuilderRequirement(privacyModule, PrivacyModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPrivacyComponent(privacyModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to the Provider interface that PrivacyModel_Factory
  // expects, keeping the AppComponent reference for later calls.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Turns a null from the AppComponent into a NullPointerException with this message when the
      // value is first requested.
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
