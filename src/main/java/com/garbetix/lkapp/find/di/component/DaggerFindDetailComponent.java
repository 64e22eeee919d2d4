/*
 * Builds the object graph for FindDetailActivity. Builder takes a FindDetailModule and an
 * AppComponent, initialize chains providers from the app-wide objects through the model to the
 * presenter, and inject hands the presenter to the activity's mPresenter field. App-wide objects
 * come from AppComponent through small adapter classes. The model, the contract's model and view,
 * and the presenter are each kept as one instance per component.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.FindDetailModule;
import com.garbetix.lkapp.find.di.module.FindDetailModule_ProvideFindDetailModelFactory;
import com.garbetix.lkapp.find.di.module.FindDetailModule_ProvideFindDetailViewFactory;
import com.garbetix.lkapp.find.mvp.contract.FindDetailContract;
import com.garbetix.lkapp.find.mvp.model.FindDetailModel;
import com.garbetix.lkapp.find.mvp.model.FindDetailModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.FindDetailPresenter;
import com.garbetix.lkapp.find.mvp.presenter.FindDetailPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.FindDetailActivity;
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
public final class DaggerFindDetailComponent implements FindDetailComponent {
  // The first six providers forward to AppComponent on every get(); the last four are wrapped in
  // DoubleCheck and keep the first instance they make.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<FindDetailModel> findDetailModelProvider;

  private Provider<FindDetailContract.Model> provideFindDetailModelProvider;

  private Provider<FindDetailContract.View> provideFindDetailViewProvider;

  private Provider<FindDetailPresenter> findDetailPresenterProvider;

  // The constructor is private, so instances come only from Builder.build(), which has already
  // checked both arguments.
  private DaggerFindDetailComponent(FindDetailModule findDetailModuleParam, AppComponent appComponentParam) {
    initialize(findDetailModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FindDetailModule findDetailModuleParam, final AppComponent appComponentParam) {
    // Order matters here: each provider field must be assigned before a later factory receives it,
    // because the field's value is passed at call time; moving a line down would hand null to its
    // consumer.
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // DoubleCheck lets the factory run at most once for this component, so every later get()
    // returns the same FindDetailModel.
    this.findDetailModelProvider = DoubleCheck.provider(FindDetailModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    // The module's provide method receives that single FindDetailModel and exposes it as the
    // contract's Model type.
    this.provideFindDetailModelProvider = DoubleCheck.provider(FindDetailModule_ProvideFindDetailModelFactory.create(findDetailModuleParam, findDetailModelProvider));
    // The view comes from the module alone, with no other dependencies.
    this.provideFindDetailViewProvider = DoubleCheck.provider(FindDetailModule_ProvideFindDetailViewFactory.create(findDetailModuleParam));
    // The presenter gets the contract's model and view plus four app-wide objects; since this
    // provider is memoized, every activity injected by one component shares one presenter.
    this.findDetailPresenterProvider = DoubleCheck.provider(FindDetailPresenter_Factory.create(provideFindDetailModelProvider, provideFindDetailViewProvider, rxErrorHandlerProvider, appManagerProvider, imageLoaderProvider, applicationProvider));
  }

  @Override
  public void inject(FindDetailActivity activity) {
    injectFindDetailActivity(activity);
  }

  private FindDetailActivity injectFindDetailActivity(FindDetailActivity instance) {
    // Providers are first asked for objects here, so the model and presenter are created when
    // inject runs, not in initialize.
    BaseActivity_MembersInjector.injectMPresenter(instance, findDetailPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private FindDetailModule findDetailModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder findDetailModule(FindDetailModule findDetailModule) {
      // A null argument fails at once with NullPointerException rather than later in build().
      this.findDetailModule = Preconditions.checkNotNull(findDetailModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public FindDetailComponent build() {
      // Leaving either piece unset makes build() throw IllegalStateException naming the missing
      // class.
      Preconditions.checkBuilderRequirement(findDetailModule, FindDetailModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerFindDetailComponent(findDetailModule, appComponent);
    }
  }

  // Forwards each get() to the matching AppComponent method; a null result throws
  // NullPointerException with the message shown, because that method is not marked @Nullable.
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

  // Same forwarding pattern, for the Gson that FindDetailModel receives.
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

  // Supplies the Application to both the model and the presenter.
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

  // This adapter and the app-manager and image-loader adapters below feed only the presenter.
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
