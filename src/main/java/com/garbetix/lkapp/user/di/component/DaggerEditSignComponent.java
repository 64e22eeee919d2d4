/*
 * Assembles the presenter for EditSignActivity from the app-wide services of an AppComponent and
 * the bindings of an EditSignModule. The Builder takes both inputs and rejects null, and build()
 * refuses to run unless both were given; the private constructor then links a chain of providers
 * in initialize. Six adapters fetch services from the AppComponent on every request, while the
 * model, the module's model and view bindings and the presenter are cached on first request.
 * inject(EditSignActivity) fetches the presenter and hands it to the activity through
 * BaseActivity_MembersInjector, so one component gives the same presenter to every activity it
 * injects.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.user.di.module.EditSignModule;
import com.garbetix.lkapp.user.di.module.EditSignModule_ProvideEditSignModelFactory;
import com.garbetix.lkapp.user.di.module.EditSignModule_ProvideEditSignViewFactory;
import com.garbetix.lkapp.user.mvp.contract.EditSignContract;
import com.garbetix.lkapp.user.mvp.model.EditSignModel;
import com.garbetix.lkapp.user.mvp.model.EditSignModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.EditSignPresenter;
import com.garbetix.lkapp.user.mvp.presenter.EditSignPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.activity.EditSignActivity;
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
public final class DaggerEditSignComponent implements EditSignComponent {
  // Uncached: each get() calls the AppComponent again, and only the model factory uses it.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<EditSignModel> editSignModelProvider;

  // The module's binding of the contract Model, fed by the cached EditSignModel.
  private Provider<EditSignContract.Model> provideEditSignModelProvider;

  // Cached, so whatever view the module gives on the first request stays for the life of this
  // component.
  private Provider<EditSignContract.View> provideEditSignViewProvider;

  private Provider<EditSignPresenter> editSignPresenterProvider;

  // Reached only through Builder.build(), after both inputs have been checked.
  private DaggerEditSignComponent(EditSignModule editSignModuleParam, AppComponent appComponentParam) {
    initialize(editSignModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EditSignModule editSignModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // DoubleCheck makes the first get() build the model, and later calls return that same
    // instance. It locks, so concurrent first calls still produce a single instance.
    this.editSignModelProvider = DoubleCheck.provider(EditSignModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideEditSignModelProvider = DoubleCheck.provider(EditSignModule_ProvideEditSignModelFactory.create(editSignModuleParam, editSignModelProvider));
    this.provideEditSignViewProvider = DoubleCheck.provider(EditSignModule_ProvideEditSignViewFactory.create(editSignModuleParam));
    // The presenter needs the cached model and view bindings plus the error handler, application,
    // image loader and app manager.
    this.editSignPresenterProvider = DoubleCheck.provider(EditSignPresenter_Factory.create(provideEditSignModelProvider, provideEditSignViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(EditSignActivity activity) {
    injectEditSignActivity(activity);
  }

  private EditSignActivity injectEditSignActivity(EditSignActivity instance) {
    // The first call builds the model, the view binding and the presenter. Injecting a second
    // EditSignActivity with the same component passes it that same presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, editSignPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private EditSignModule editSignModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder editSignModule(EditSignModule editSignModule) {
      // A null argument throws NullPointerException here, not later at build().
      this.editSignModule = Preconditions.checkNotNull(editSignModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public EditSignComponent build() {
      // Throws IllegalStateException naming the missing class when its setter was never called;
      // the next line does the same for the AppComponent.
      Preconditions.checkBuilderRequirement(editSignModule, EditSignModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerEditSignComponent(editSignModule, appComponent);
    }
  }

  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // If the AppComponent returns null, this throws NullPointerException with this message
      // instead of letting null reach the model.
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
      // The error handler feeds only the presenter factory.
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
      // The application is the one service fed to both the model factory and the presenter
      // factory.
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
      // The image loader, like the app manager below, reaches only the presenter.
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
      // Gson reaches only the model factory.
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
