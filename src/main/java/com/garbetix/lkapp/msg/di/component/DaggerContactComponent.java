/*
 * Wires a ContactPresenter from two inputs, a ContactModule and the app-wide AppComponent, and
 * injects it into ContactActivity. Builder collects and null-checks both, and build() passes them
 * to initialize(), which only assembles a chain of providers: AppComponent accessors feed
 * ContactModel, the module turns it into the contract's Model and supplies the View, and the
 * presenter takes those plus the error handler, application, image loader and app manager. Nothing
 * is constructed until inject() first asks for the presenter; after that the DoubleCheck wrappers
 * hand back the same objects.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.ContactModule;
import com.garbetix.lkapp.msg.di.module.ContactModule_ProvideContactModelFactory;
import com.garbetix.lkapp.msg.di.module.ContactModule_ProvideContactViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.ContactContract;
import com.garbetix.lkapp.msg.mvp.model.ContactModel;
import com.garbetix.lkapp.msg.mvp.model.ContactModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.ContactPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.ContactPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.ContactActivity;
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
public final class DaggerContactComponent implements ContactComponent {
  // These six AppComponent-backed providers do not cache: each get() asks the AppComponent again.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // The model, both module bindings and the presenter are wrapped in DoubleCheck, so each is built
  // at most once per component instance and then reused.
  private Provider<ContactModel> contactModelProvider;

  private Provider<ContactContract.Model> provideContactModelProvider;

  private Provider<ContactContract.View> provideContactViewProvider;

  private Provider<ContactPresenter> contactPresenterProvider;

  // Private, so instances come only from Builder.build(), which has already checked both
  // arguments.
  private DaggerContactComponent(ContactModule contactModuleParam, AppComponent appComponentParam) {
    initialize(contactModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Assignment order matters because each factory keeps the provider references it is given:
  // contactModelProvider must see the repository, Gson and application providers already set, and
  // the presenter's factory needs the module bindings assigned before it.
  @SuppressWarnings("unchecked")
  private void initialize(final ContactModule contactModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // ContactModel draws on the repository manager, Gson and Application; this line records how to
    // build it but builds nothing.
    this.contactModelProvider = DoubleCheck.provider(ContactModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module adapts the concrete ContactModel to the ContactContract.Model type that the
    // presenter asks for.
    this.provideContactModelProvider = DoubleCheck.provider(ContactModule_ProvideContactModelFactory.create(contactModuleParam, contactModelProvider));
    // The View binding depends only on the module, so it is whatever the ContactModule passed to
    // the builder yields.
    this.provideContactViewProvider = DoubleCheck.provider(ContactModule_ProvideContactViewFactory.create(contactModuleParam));
    // Arguments must match the order of ContactPresenter_Factory.create; the presenter receives
    // the module's Model binding, not the concrete ContactModel.
    this.contactPresenterProvider = DoubleCheck.provider(ContactPresenter_Factory.create(provideContactModelProvider, provideContactViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  // Injecting a second activity with this same component gives it the same presenter instance,
  // because the presenter provider is DoubleCheck-wrapped.
  @Override
  public void inject(ContactActivity activity) {
    injectContactActivity(activity);
  }

  private ContactActivity injectContactActivity(ContactActivity instance) {
    // The first get() here sets off the whole chain: model, module bindings and presenter are
    // created on demand and then cached.
    BaseActivity_MembersInjector.injectMPresenter(instance, contactPresenterProvider.get());
    return instance;
  }

  // Each setter rejects null at once with a NullPointerException; build() throws
  // IllegalStateException if either setter was never called.
  public static final class Builder {
    private ContactModule contactModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder contactModule(ContactModule contactModule) {
      this.contactModule = Preconditions.checkNotNull(contactModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Every build() returns a new component, so presenters are shared only among targets injected
     * by the same built component.
     */
    public ContactComponent build() {
      Preconditions.checkBuilderRequirement(contactModule, ContactModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerContactComponent(contactModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to a Provider: get() asks the AppComponent each time
  // and throws a NullPointerException with the given message if it returns null. In this component
  // it feeds only ContactModel.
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

  // Same pattern; the error handler feeds only the presenter.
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

  // Same pattern; the Application is used twice, by ContactModel and by the presenter.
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

  // Same pattern; the image loader goes only to the presenter.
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

  // Same pattern; the app manager goes only to the presenter.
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

  // Same pattern; Gson reaches only ContactModel's constructor.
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
