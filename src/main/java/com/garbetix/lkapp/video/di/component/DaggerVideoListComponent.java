/*
 * Builds the objects behind three list screens: the user, general and find video list fragments.
 * The builder takes a VideoListModule and the AppComponent, initialize links app services into a
 * model, its contract binding, a view and a presenter, and each inject overload writes the
 * presenter into its fragment. Model, view and presenter are each made once per component
 * instance, so every fragment injected through one component shares them. App services are
 * requested from AppComponent anew on each get().
 */
package com.garbetix.lkapp.video.di.component;

import android.app.Application;
import com.garbetix.lkapp.find.mvp.ui.fragment.FindVideoListFragment;
import com.garbetix.lkapp.user.mvp.ui.fragment.UserVideoListFragment;
import com.garbetix.lkapp.video.di.module.VideoListModule;
import com.garbetix.lkapp.video.di.module.VideoListModule_ProvideVideoListModelFactory;
import com.garbetix.lkapp.video.di.module.VideoListModule_ProvideVideoListViewFactory;
import com.garbetix.lkapp.video.mvp.contract.VideoListContract;
import com.garbetix.lkapp.video.mvp.model.VideoListModel;
import com.garbetix.lkapp.video.mvp.model.VideoListModel_Factory;
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter;
import com.garbetix.lkapp.video.mvp.presenter.VideoListPresenter_Factory;
import com.garbetix.lkapp.video.mvp.ui.fragment.VideoListFragment;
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
public final class DaggerVideoListComponent implements VideoListComponent {
  // Unscoped handle: each get() calls AppComponent.repositoryManager() again.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // From here down the providers are DoubleCheck-wrapped; the first get() builds the object under
  // a lock and later calls return it unchanged.
  private Provider<VideoListModel> videoListModelProvider;

  private Provider<VideoListContract.Model> provideVideoListModelProvider;

  private Provider<VideoListContract.View> provideVideoListViewProvider;

  // The presenter provider every inject overload reads from, so all three fragment types receive
  // one shared object.
  private Provider<VideoListPresenter> videoListPresenterProvider;

  // Only the builder calls this, after confirming both inputs are present.
  private DaggerVideoListComponent(VideoListModule videoListModuleParam, AppComponent appComponentParam) {
    initialize(videoListModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final VideoListModule videoListModuleParam, final AppComponent appComponentParam) {
    // Assigned first because the factory calls below capture these provider references; built
    // later, the factories would hold null and fail on their first get().
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // The model is built from the repository manager, with Gson and Application injected as fields
    // after construction.
    this.videoListModelProvider = DoubleCheck.provider(VideoListModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // Publishes the one concrete model under the contract's Model type via the module; two
    // DoubleCheck layers still yield a single model.
    this.provideVideoListModelProvider = DoubleCheck.provider(VideoListModule_ProvideVideoListModelFactory.create(videoListModuleParam, videoListModelProvider));
    // The view comes from the module passed to the builder, not from AppComponent.
    this.provideVideoListViewProvider = DoubleCheck.provider(VideoListModule_ProvideVideoListViewFactory.create(videoListModuleParam));
    // Positional order model, view, error handler, app manager, application, image loader must
    // match VideoListPresenter_Factory.create.
    this.videoListPresenterProvider = DoubleCheck.provider(VideoListPresenter_Factory.create(provideVideoListModelProvider, provideVideoListViewProvider, rxErrorHandlerProvider, appManagerProvider, applicationProvider, imageLoaderProvider));
  }

  // Injection into a user video list fragment; the presenter is the one the other two overloads
  // also hand out.
  @Override
  public void inject(UserVideoListFragment fragment) {
    injectUserVideoListFragment(fragment);
  }

  // Injection into the general video list fragment, reusing the presenter if it was already built.
  @Override
  public void inject(VideoListFragment fragment) {
    injectVideoListFragment(fragment);
  }

  // Injection into the find video list fragment; if no injection has run yet, this call builds the
  // model and presenter.
  @Override
  public void inject(FindVideoListFragment fragment) {
    injectFindVideoListFragment(fragment);
  }

  // Sets mPresenter through the base fragment's injector; the returned instance is unused by
  // inject.
  private UserVideoListFragment injectUserVideoListFragment(UserVideoListFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, videoListPresenterProvider.get());
    return instance;
  }

  private VideoListFragment injectVideoListFragment(VideoListFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, videoListPresenterProvider.get());
    return instance;
  }

  private FindVideoListFragment injectFindVideoListFragment(FindVideoListFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, videoListPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private VideoListModule videoListModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException.
     */
    public Builder videoListModule(VideoListModule videoListModule) {
      this.videoListModule = Preconditions.checkNotNull(videoListModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * IllegalStateException names whichever required input was never set; both the module and
     * AppComponent are mandatory.
     */
    public VideoListComponent build() {
      Preconditions.checkBuilderRequirement(videoListModule, VideoListModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerVideoListComponent(videoListModule, appComponent);
    }
  }

  // Adapter around AppComponent.repositoryManager(); a null return throws NullPointerException
  // with this message instead of passing null on.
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

  // Same null-checked forwarding, for the Application shared by model and presenter.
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

  // Same null-checked forwarding, for the RxErrorHandler handed to the presenter.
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

  // Same null-checked forwarding, for AppManager.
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

  // Same null-checked forwarding, for the image loader the presenter takes last.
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
