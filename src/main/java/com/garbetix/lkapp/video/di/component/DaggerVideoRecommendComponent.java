/*
 * Builds the objects behind the recommended video screen: VideoRecommendFragment,
 * VideoDetailsActivity and VideoPlayActivity. The builder takes a VideoRecommendModule and the
 * AppComponent, and initialize links app services into a model, its contract binding, a view and a
 * presenter. Each inject overload writes that presenter into its target. The fragment goes through
 * the arms base fragment injector, the two activities through the app's own base activity
 * injector. Model, view and presenter are created once per component and shared by every target
 * injected through it.
 */
package com.garbetix.lkapp.video.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.mvp.ui.activity.VideoDetailsActivity;
import com.garbetix.lkapp.video.di.module.VideoRecommendModule;
import com.garbetix.lkapp.video.di.module.VideoRecommendModule_ProvideVideoRecommendModelFactory;
import com.garbetix.lkapp.video.di.module.VideoRecommendModule_ProvideVideoRecommendViewFactory;
import com.garbetix.lkapp.video.mvp.contract.VideoRecommendContract;
import com.garbetix.lkapp.video.mvp.model.VideoRecommendModel;
import com.garbetix.lkapp.video.mvp.model.VideoRecommendModel_Factory;
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter;
import com.garbetix.lkapp.video.mvp.presenter.VideoRecommendPresenter_Factory;
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoPlayActivity;
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoRecommendFragment;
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
public final class DaggerVideoRecommendComponent implements VideoRecommendComponent {
  // Each get() fetches the repository manager from AppComponent again; no caching at this level.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // This and the next three providers are DoubleCheck-wrapped: one object per component, made on
  // first request.
  private Provider<VideoRecommendModel> videoRecommendModelProvider;

  private Provider<VideoRecommendContract.Model> provideVideoRecommendModelProvider;

  private Provider<VideoRecommendContract.View> provideVideoRecommendViewProvider;

  // Single presenter shared by the fragment and both activities when they use the same component
  // instance.
  private Provider<VideoRecommendPresenter> videoRecommendPresenterProvider;

  // Reached only from Builder.build.
  private DaggerVideoRecommendComponent(VideoRecommendModule videoRecommendModuleParam, AppComponent appComponentParam) {
    initialize(videoRecommendModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final VideoRecommendModule videoRecommendModuleParam, final AppComponent appComponentParam) {
    // These adapters come first because the factories created below store the provider references
    // given to them; creating a factory before its input field is set would store null.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The model is constructed with the repository manager, then receives Gson and Application as
    // fields.
    this.videoRecommendModelProvider = DoubleCheck.provider(VideoRecommendModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Binds the memoized concrete model to the contract's Model type through the module.
    this.provideVideoRecommendModelProvider = DoubleCheck.provider(VideoRecommendModule_ProvideVideoRecommendModelFactory.create(videoRecommendModuleParam, videoRecommendModelProvider));
    // View provider drawn from the module supplied to the builder.
    this.provideVideoRecommendViewProvider = DoubleCheck.provider(VideoRecommendModule_ProvideVideoRecommendViewFactory.create(videoRecommendModuleParam));
    // Unlike the home and list components, the order here is error handler, application, image
    // loader, app manager; it must follow VideoRecommendPresenter_Factory.create.
    this.videoRecommendPresenterProvider = DoubleCheck.provider(VideoRecommendPresenter_Factory.create(provideVideoRecommendModelProvider, provideVideoRecommendViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  // Fragment target; the presenter is created on the first injection through this component.
  @Override
  public void inject(VideoRecommendFragment fragment) {
    injectVideoRecommendFragment(fragment);
  }

  // Activity target despite the parameter name; it receives the same presenter as the fragment.
  @Override
  public void inject(VideoDetailsActivity fragment) {
    injectVideoDetailsActivity(fragment);
  }

  // Second activity target, also sharing the one presenter.
  @Override
  public void inject(VideoPlayActivity fragment) {
    injectVideoPlayActivity(fragment);
  }

  // Fragment path: BaseFragment_MembersInjector sets mPresenter; the return value is unused.
  private VideoRecommendFragment injectVideoRecommendFragment(VideoRecommendFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, videoRecommendPresenterProvider.get());
    return instance;
  }

  // Activity path: the app's BaseActivity_MembersInjector sets mPresenter instead of the fragment
  // injector.
  private VideoDetailsActivity injectVideoDetailsActivity(VideoDetailsActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, videoRecommendPresenterProvider.get());
    return instance;
  }

  // Same activity injector for the play screen; the returned instance is ignored by inject.
  private VideoPlayActivity injectVideoPlayActivity(VideoPlayActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, videoRecommendPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private VideoRecommendModule videoRecommendModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A null module fails here with NullPointerException.
     */
    public Builder videoRecommendModule(VideoRecommendModule videoRecommendModule) {
      this.videoRecommendModule = Preconditions.checkNotNull(videoRecommendModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * IllegalStateException if the module or AppComponent was never set; both are required.
     */
    public VideoRecommendComponent build() {
      Preconditions.checkBuilderRequirement(videoRecommendModule, VideoRecommendModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVideoRecommendComponent(videoRecommendModule, appComponent);
    }
  }

  // Wraps AppComponent.repositoryManager(); a null return throws NullPointerException with the
  // message below.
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

  // Same null-checked forwarding, for Gson.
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

  // Same null-checked forwarding, for the Application used by model and presenter.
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

  // Same null-checked forwarding, for RxErrorHandler.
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

  // Same null-checked forwarding, for AppManager, the presenter's last argument here.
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

  // Same null-checked forwarding, for the image loader.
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
