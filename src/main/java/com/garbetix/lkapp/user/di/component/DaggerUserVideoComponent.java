/*
 * Builds the object graph that gives a UserVideoFragment its presenter, combining shared services
 * from an AppComponent with screen-specific bindings from a UserVideoModule. Builder gathers the
 * two inputs, build() fails if either is missing, and the constructor wires all providers once
 * through initialize(). Six nested adapters forward requests for the repository manager, error
 * handler, application, image loader, app manager and Gson to the AppComponent on every request.
 * The video model, contract model, contract view and presenter are behind DoubleCheck, so a
 * component creates each at most once and every fragment it injects shares one presenter.
 */
package com.garbetix.lkapp.user.di.component;

import android.app.Application;

import com.garbetix.lkapp.user.di.module.UserVideoModule;
import com.garbetix.lkapp.user.di.module.UserVideoModule_ProvideUserVideoModelFactory;
import com.garbetix.lkapp.user.di.module.UserVideoModule_ProvideUserVideoViewFactory;
import com.garbetix.lkapp.user.mvp.contract.UserVideoContract;
import com.garbetix.lkapp.user.mvp.model.UserVideoModel;
import com.garbetix.lkapp.user.mvp.model.UserVideoModel_Factory;
import com.garbetix.lkapp.user.mvp.presenter.UserVideoPresenter;
import com.garbetix.lkapp.user.mvp.presenter.UserVideoPresenter_Factory;
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoFragment;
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

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerUserVideoComponent implements UserVideoComponent {
  // The six AppComponent adapter fields ask the AppComponent afresh on each get() and hold no
  // value themselves.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Produced by UserVideoModel_Factory, which calls the constructor and then sets Application and
  // Gson. DoubleCheck limits this to once per component.
  private Provider<UserVideoModel> userVideoModelProvider;

  private Provider<UserVideoContract.Model> provideUserVideoModelProvider;

  // Depends only on the module, so the module's view method is invoked on the first get() alone.
  private Provider<UserVideoContract.View> provideUserVideoViewProvider;

  // Holds one presenter per component, shared by all inject() calls.
  private Provider<UserVideoPresenter> userVideoPresenterProvider;

  // Only Builder.build() calls this, and only after both arguments have passed the builder's
  // checks.
  private DaggerUserVideoComponent(UserVideoModule userVideoModuleParam, AppComponent appComponentParam) {
    initialize(userVideoModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final UserVideoModule userVideoModuleParam, final AppComponent appComponentParam) {
    // Assign these before the create() calls below, because each factory keeps the provider
    // references it was given. A create() placed earlier would receive null.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // Arguments are positional and must match UserVideoModel_Factory.create(): repository manager,
    // application, Gson. Swapping two providers of different types would not compile, but the
    // order still has to follow the signature.
    this.userVideoModelProvider = DoubleCheck.provider(UserVideoModel_Factory.create(repositoryManagerProvider, applicationProvider, gsonProvider));
    // Presents the memoized model as UserVideoContract.Model, so the model constructor and the
    // module method each run at most once.
    this.provideUserVideoModelProvider = DoubleCheck.provider(UserVideoModule_ProvideUserVideoModelFactory.create(userVideoModuleParam, userVideoModelProvider));
    this.provideUserVideoViewProvider = DoubleCheck.provider(UserVideoModule_ProvideUserVideoViewFactory.create(userVideoModuleParam));
    // Presenter arguments go in this order: contract model, view, error handler, app manager,
    // application, image loader. Nothing is built until the first get().
    this.userVideoPresenterProvider = DoubleCheck.provider(UserVideoPresenter_Factory.create(provideUserVideoModelProvider, provideUserVideoViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  @Override
  public void inject(UserVideoFragment fragment) {
    injectUserVideoFragment(fragment);
  }

  private UserVideoFragment injectUserVideoFragment(UserVideoFragment instance) {
    // The first get() here builds the video model, view and presenter together. A null from the
    // AppComponent shows up as a NullPointerException from the adapter involved.
    BaseFragment_MembersInjector.injectMPresenter(instance, userVideoPresenterProvider.get());
    return instance;
  }

  // Setters throw on null at once, and calling one twice keeps only the latest value.
  public static final class Builder {
    private UserVideoModule userVideoModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder userVideoModule(UserVideoModule userVideoModule) {
      this.userVideoModule = Preconditions.checkNotNull(userVideoModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException for a missing input, checking userVideoModule before
     * appComponent. Every successful call yields a new component and a new presenter.
     */
    public UserVideoComponent build() {
      Preconditions.checkBuilderRequirement(userVideoModule, UserVideoModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerUserVideoComponent(userVideoModule, appComponent);
    }
  }

  // Each get() calls the AppComponent again and converts a null result into a NullPointerException
  // with the message shown. The five adapters below repeat this pattern.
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

    /**
     * Gson is not kept here. The model receives it once because the model's provider is memoized.
     */
    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
