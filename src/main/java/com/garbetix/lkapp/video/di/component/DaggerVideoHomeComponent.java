/*
 * Builds the objects behind VideoHomeFragment. The builder takes a VideoHomeModule and the
 * app-wide AppComponent, initialize chains providers from app services through the model and view
 * to the presenter, and inject writes that presenter into the fragment. App services are fetched
 * from AppComponent on each request. The model, its contract binding, the view and the presenter
 * are built once per component instance and then reused.
 */
package com.garbetix.lkapp.video.di.component;

import android.app.Application;
import com.garbetix.lkapp.video.di.module.VideoHomeModule;
import com.garbetix.lkapp.video.di.module.VideoHomeModule_ProvideVideoHomeModelFactory;
import com.garbetix.lkapp.video.di.module.VideoHomeModule_ProvideVideoHomeViewFactory;
import com.garbetix.lkapp.video.mvp.contract.VideoHomeContract;
import com.garbetix.lkapp.video.mvp.model.VideoHomeModel;
import com.garbetix.lkapp.video.mvp.model.VideoHomeModel_Factory;
import com.garbetix.lkapp.video.mvp.presenter.VideoHomePresenter;
import com.garbetix.lkapp.video.mvp.presenter.VideoHomePresenter_Factory;
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoHomeFragment;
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
public final class DaggerVideoHomeComponent implements VideoHomeComponent {
  // Lazy handle to AppComponent's repository manager; nothing is fetched until a factory below
  // calls get(), and each get() asks AppComponent again instead of caching.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // This provider and the three after it are wrapped by DoubleCheck, so the first get() builds the
  // object and every later get() on this component returns that same object.
  private Provider<VideoHomeModel> videoHomeModelProvider;

  private Provider<VideoHomeContract.Model> provideVideoHomeModelProvider;

  private Provider<VideoHomeContract.View> provideVideoHomeViewProvider;

  private Provider<VideoHomePresenter> videoHomePresenterProvider;

  // Private, so instances come only from Builder.build, after both inputs have been checked.
  private DaggerVideoHomeComponent(VideoHomeModule videoHomeModuleParam, AppComponent appComponentParam) {
    initialize(videoHomeModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final VideoHomeModule videoHomeModuleParam, final AppComponent appComponentParam) {
    // The six adapters must be assigned before the factory calls below. Those calls keep whatever
    // provider references they receive, so moving them earlier would hand them null fields.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The model is constructed with the repository manager, and Gson and Application are then set
    // as fields, as traced in VideoHomeModel_Factory.
    this.videoHomeModelProvider = DoubleCheck.provider(VideoHomeModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Exposes the single concrete model as the contract's Model interface through the module, so
    // presenter and module share one model object.
    this.provideVideoHomeModelProvider = DoubleCheck.provider(VideoHomeModule_ProvideVideoHomeModelFactory.create(videoHomeModuleParam, videoHomeModelProvider));
    this.provideVideoHomeViewProvider = DoubleCheck.provider(VideoHomeModule_ProvideVideoHomeViewFactory.create(videoHomeModuleParam));
    // Arguments are positional: model, view, error handler, app manager, application, image
    // loader, in the order VideoHomePresenter_Factory.create declares.
    this.videoHomePresenterProvider = DoubleCheck.provider(VideoHomePresenter_Factory.create(provideVideoHomeModelProvider, provideVideoHomeViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  // Injecting twice through the same component, even into different fragments, hands out one
  // presenter, because its provider is memoized; a fresh presenter needs a fresh component.
  @Override
  public void inject(VideoHomeFragment fragment) {
    injectVideoHomeFragment(fragment);
  }

  // Stores the presenter in the fragment's mPresenter through the base fragment's injector; inject
  // ignores the returned instance.
  private VideoHomeFragment injectVideoHomeFragment(VideoHomeFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, videoHomePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private VideoHomeModule videoHomeModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null module is rejected here with NullPointerException, not later at build time.
     */
    public Builder videoHomeModule(VideoHomeModule videoHomeModule) {
      this.videoHomeModule = Preconditions.checkNotNull(videoHomeModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException naming the missing class if either setter was never called;
     * both inputs are required.
     */
    public VideoHomeComponent build() {
      Preconditions.checkBuilderRequirement(videoHomeModule, VideoHomeModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVideoHomeComponent(videoHomeModule, appComponent);
    }
  }

  // Forwards to AppComponent.repositoryManager() on every get(); a null result throws
  // NullPointerException with the message below rather than reaching the model.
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

  // Same forwarding and null check for Gson, which the model receives as a field.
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

  // Same pattern for the Application, used by both the model and the presenter.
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

  // Same pattern for RxErrorHandler, which only the presenter receives.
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

  // Same pattern for AppManager, passed to the presenter.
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

  // Same pattern for the image loader, the last presenter dependency.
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
