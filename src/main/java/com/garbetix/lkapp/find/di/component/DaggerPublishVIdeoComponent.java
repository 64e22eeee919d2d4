/*
 * Wires the objects PublishVideoActivity needs and hands it a presenter. Builder.build() requires
 * a PublishVideoModule and an AppComponent, and the constructor links every provider once through
 * initialize. Six adapters pull shared services from AppComponent and feed the PublishVideoModel
 * factory. The module maps that model to the contract Model and supplies the contract View. The
 * presenter factory joins those two with the error handler, app manager, image loader and
 * Application. Everything past the adapters is built on first request and then reused for the life
 * of the component instance. The adapters re-ask AppComponent each time.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.PublishVideoModule;
import com.garbetix.lkapp.find.di.module.PublishVideoModule_ProvidePublishVideoModelFactory;
import com.garbetix.lkapp.find.di.module.PublishVideoModule_ProvidePublishVideoViewFactory;
import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract;
import com.garbetix.lkapp.find.mvp.model.PublishVideoModel;
import com.garbetix.lkapp.find.mvp.model.PublishVideoModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.PublishVideoPresenter;
import com.garbetix.lkapp.find.mvp.presenter.PublishVideoPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.PublishVideoActivity;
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
public final class DaggerPublishVIdeoComponent implements PublishVIdeoComponent {
  // This field and the five after it are non-caching adapters whose get() calls straight into
  // AppComponent.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // Holds the single PublishVideoModel for this component, created on the first get().
  private Provider<PublishVideoModel> publishVideoModelProvider;

  // The module's contract Model binding, wrapping publishVideoModelProvider and created at most
  // once.
  private Provider<PublishVideoContract.Model> providePublishVideoModelProvider;

  private Provider<PublishVideoContract.View> providePublishVideoViewProvider;

  // One presenter per component instance, so repeated inject calls share it.
  private Provider<PublishVideoPresenter> publishVideoPresenterProvider;

  // Reachable only through Builder.build(), which has already verified both arguments.
  private DaggerPublishVIdeoComponent(PublishVideoModule publishVideoModuleParam, AppComponent appComponentParam) {
    initialize(publishVideoModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PublishVideoModule publishVideoModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The same applicationProvider is passed twice, filling the two Application-typed slots of
    // PublishVideoModel_Factory.create with one object.
    this.publishVideoModelProvider = DoubleCheck.provider(PublishVideoModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider, applicationProvider));
    // Cached, so the module method maps the model once, and later presenter builds would get the
    // same result.
    this.providePublishVideoModelProvider = DoubleCheck.provider(PublishVideoModule_ProvidePublishVideoModelFactory.create(publishVideoModuleParam, publishVideoModelProvider));
    // The View binding takes only the module, so whatever view the module holds is cached and
    // reused.
    this.providePublishVideoViewProvider = DoubleCheck.provider(PublishVideoModule_ProvidePublishVideoViewFactory.create(publishVideoModuleParam));
    // Argument order must match PublishVideoPresenter_Factory.create: model, view, error handler,
    // app manager, image loader, application. The image loader comes before the application here,
    // unlike in some sibling components.
    this.publishVideoPresenterProvider = DoubleCheck.provider(PublishVideoPresenter_Factory.create(providePublishVideoModelProvider, providePublishVideoViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(PublishVideoActivity activity) {
    injectPublishVideoActivity(activity);
  }

  private PublishVideoActivity injectPublishVideoActivity(PublishVideoActivity instance) {
    // The first get() builds the presenter and everything below it. After that, the cached
    // instance is returned and set on the activity through BaseActivity_MembersInjector.
    BaseActivity_MembersInjector.injectMPresenter(instance, publishVideoPresenterProvider.get());
    return instance;
  }

  // Both setters must be called before build(). Passing null to either throws NullPointerException
  // at once.
  public static final class Builder {
    private PublishVideoModule publishVideoModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder publishVideoModule(PublishVideoModule publishVideoModule) {
      this.publishVideoModule = Preconditions.checkNotNull(publishVideoModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException for whichever of the two inputs is still unset.
     * PublishVideoModule is checked first, so if both are missing the error names that class.
     */
    public PublishVIdeoComponent build() {
      Preconditions.checkBuilderRequirement(publishVideoModule, PublishVideoModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPublishVIdeoComponent(publishVideoModule, appComponent);
    }
  }

  // Calls AppComponent.repositoryManager() each time get() runs, without caching.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from AppComponent is turned into a NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Calls AppComponent.gson() per call and fails fast on null.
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

  // Calls AppComponent.application(). The same provider reaches the model twice and the presenter
  // once.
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

  // Calls AppComponent.rxErrorHandler() on each get(), for the presenter.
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

  // Calls AppComponent.appManager() on each get() and throws on null.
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

  // Calls AppComponent.imageLoader() on each get(), for the presenter.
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
