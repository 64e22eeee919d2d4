/*
 * Builds one FindMsgPresenter from a FindMsgModule and the app-wide AppComponent, and injects it
 * into FindMsgActivity and three fragments. Builder null-checks both inputs, build() hands them to
 * initialize(), and initialize() links providers: AppComponent accessors feed FindMsgModel, the
 * module adapts it to the contract's Model and supplies the View, and the presenter combines those
 * with the error handler, application, image loader and app manager. Because the presenter
 * provider is DoubleCheck-wrapped, the activity and every fragment injected through the same
 * component instance receive one shared presenter, created on the first injection.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.FindMsgModule;
import com.garbetix.lkapp.msg.di.module.FindMsgModule_ProvideFindMsgModelFactory;
import com.garbetix.lkapp.msg.di.module.FindMsgModule_ProvideFindMsgViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract;
import com.garbetix.lkapp.msg.mvp.model.FindMsgModel;
import com.garbetix.lkapp.msg.mvp.model.FindMsgModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.FindMsgPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.FindMsgActivity;
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindCommentMsgFragment;
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindFollowMsgFragment;
import com.garbetix.lkapp.msg.mvp.ui.fragment.FindZanMsgFragment;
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
public final class DaggerFindMsgComponent implements FindMsgComponent {
  // The six AppComponent-backed providers re-query the AppComponent on each get(); none of them
  // cache.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // These four providers are DoubleCheck-wrapped, so each object is created once per component and
  // then reused by every injection.
  private Provider<FindMsgModel> findMsgModelProvider;

  private Provider<FindMsgContract.Model> provideFindMsgModelProvider;

  private Provider<FindMsgContract.View> provideFindMsgViewProvider;

  private Provider<FindMsgPresenter> findMsgPresenterProvider;

  // Only Builder.build() calls this, after both arguments have been checked.
  private DaggerFindMsgComponent(FindMsgModule findMsgModuleParam, AppComponent appComponentParam) {
    initialize(findMsgModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // Providers are assigned in dependency order because each factory keeps the provider references
  // passed to it; FindMsgModel needs the repository, Gson and application providers set first, and
  // the presenter needs both module bindings.
  @SuppressWarnings("unchecked")
  private void initialize(final FindMsgModule findMsgModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    // FindMsgModel takes the repository manager, Gson and Application; no instance exists yet,
    // only the provider that will make one.
    this.findMsgModelProvider = DoubleCheck.provider(FindMsgModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module converts the concrete FindMsgModel into the FindMsgContract.Model type the
    // presenter expects.
    this.provideFindMsgModelProvider = DoubleCheck.provider(FindMsgModule_ProvideFindMsgModelFactory.create(findMsgModuleParam, findMsgModelProvider));
    // The View binding depends on the module alone; which view it returns is up to that module
    // instance.
    this.provideFindMsgViewProvider = DoubleCheck.provider(FindMsgModule_ProvideFindMsgViewFactory.create(findMsgModuleParam));
    // Arguments follow FindMsgPresenter_Factory.create's order; the presenter gets the module's
    // Model binding, not the concrete model.
    this.findMsgPresenterProvider = DoubleCheck.provider(FindMsgPresenter_Factory.create(provideFindMsgModelProvider, provideFindMsgViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  // Uses the activity injector from the app's own base package, while the fragment methods below
  // use the jess.arms fragment injector; both set the same field name.
  @Override
  public void inject(FindMsgActivity activity) {
    injectFindMsgActivity(activity);
  }

  private FindMsgActivity injectFindMsgActivity(FindMsgActivity instance) {
    // The first get() on any of the four inject paths builds the model, bindings and presenter;
    // later calls return the cached presenter.
    BaseActivity_MembersInjector.injectMPresenter(instance, findMsgPresenterProvider.get());
    return instance;
  }

  // The comment fragment receives the very presenter the activity got, provided the same component
  // instance injects both.
  @Override
  public void inject(FindCommentMsgFragment fragment) {
    injectFindCommentMsgFragment(fragment);
  }

  private FindCommentMsgFragment injectFindCommentMsgFragment(FindCommentMsgFragment instance) {
    // Sets the fragment's mPresenter; this does not go through the activity, so a fragment
    // injected first triggers creation itself.
    BaseFragment_MembersInjector.injectMPresenter(instance, findMsgPresenterProvider.get());
    return instance;
  }

  // Same shared presenter for the follow fragment.
  @Override
  public void inject(FindFollowMsgFragment fragment) {
    injectFindFollowMsgFragment(fragment);
  }

  private FindFollowMsgFragment injectFindFollowMsgFragment(FindFollowMsgFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, findMsgPresenterProvider.get());
    return instance;
  }

  // Same shared presenter for the like fragment.
  @Override
  public void inject(FindZanMsgFragment fragment) {
    injectFindZanMsgFragment(fragment);
  }

  private FindZanMsgFragment injectFindZanMsgFragment(FindZanMsgFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, findMsgPresenterProvider.get());
    return instance;
  }

  // Setters throw a NullPointerException on null input; build() throws IllegalStateException
  // naming the missing class if either setter was skipped.
  public static final class Builder {
    private FindMsgModule findMsgModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder findMsgModule(FindMsgModule findMsgModule) {
      this.findMsgModule = Preconditions.checkNotNull(findMsgModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * A new component per build(), so presenters are shared only among targets injected by that
     * one component.
     */
    public FindMsgComponent build() {
      Preconditions.checkBuilderRequirement(findMsgModule, FindMsgModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFindMsgComponent(findMsgModule, appComponent);
    }
  }

  // Adapts AppComponent.repositoryManager() to a Provider: get() calls the AppComponent each time
  // and throws a NullPointerException with the message shown if it returns null. Here it feeds
  // only FindMsgModel.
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

  // Same pattern; the error handler goes only to the presenter.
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

  // Same pattern; the Application reaches both FindMsgModel and the presenter.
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

  // Same pattern; Gson feeds only FindMsgModel.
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
