/*
 * Gives four activities the same kind of presenter: ChatActivity, ChatSettingActivity,
 * EditUserNameActivity and SearchMsgActivity all receive a TestPresenter. Builder.build() demands
 * a TestModule and an AppComponent, and the constructor calls initialize once. initialize chains
 * six AppComponent adapters into the TestModel factory, then into the module's contract Model and
 * View, and then into the presenter factory. The model, module bindings and presenter are each
 * built on first request and cached for the component's lifetime. As a result, every activity
 * injected through one component instance shares one presenter and one module-supplied View, while
 * separate component instances each build their own.
 */
package com.garbetix.lkapp.find.di.component;

import android.app.Application;
import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.find.di.module.TestModule;
import com.garbetix.lkapp.find.di.module.TestModule_ProvideTestModelFactory;
import com.garbetix.lkapp.find.di.module.TestModule_ProvideTestViewFactory;
import com.garbetix.lkapp.find.mvp.contract.TestContract;
import com.garbetix.lkapp.find.mvp.model.TestModel;
import com.garbetix.lkapp.find.mvp.model.TestModel_Factory;
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter;
import com.garbetix.lkapp.find.mvp.presenter.TestPresenter_Factory;
import com.garbetix.lkapp.find.mvp.ui.activity.ChatActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.ChatSettingActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.EditUserNameActivity;
import com.garbetix.lkapp.find.mvp.ui.activity.SearchMsgActivity;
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
public final class DaggerTestComponent implements TestComponent {
  // This field and the five after it are pass-through adapters to AppComponent with no cache.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<Gson> gsonProvider;

  private Provider<Application> applicationProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  // A single TestModel per component, created from the repository manager, Gson and Application on
  // first get().
  private Provider<TestModel> testModelProvider;

  // The module's contract Model, created once from testModelProvider.
  private Provider<TestContract.Model> provideTestModelProvider;

  // The View binding is cached, so the module hands out one view object per component even when
  // several activities are injected.
  private Provider<TestContract.View> provideTestViewProvider;

  // One TestPresenter per component instance, shared by all four inject methods.
  private Provider<TestPresenter> testPresenterProvider;

  // Private, so callers must go through Builder, which validates both parameters first.
  private DaggerTestComponent(TestModule testModuleParam, AppComponent appComponentParam) {
    initialize(testModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final TestModule testModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    // TestModel is not built here. DoubleCheck delays construction to the first get() and returns
    // that instance afterwards.
    this.testModelProvider = DoubleCheck.provider(TestModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideTestModelProvider = DoubleCheck.provider(TestModule_ProvideTestModelFactory.create(testModuleParam, testModelProvider));
    this.provideTestViewProvider = DoubleCheck.provider(TestModule_ProvideTestViewFactory.create(testModuleParam));
    // Argument order matches TestPresenter_Factory.create: model, view, error handler,
    // application, image loader, app manager. The last three follow a different order than in the
    // sibling components.
    this.testPresenterProvider = DoubleCheck.provider(TestPresenter_Factory.create(provideTestModelProvider, provideTestViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(ChatActivity activity) {
    injectChatActivity(activity);
  }

  @Override
  public void inject(ChatSettingActivity activity) {
    injectChatSettingActivity(activity);
  }

  @Override
  public void inject(EditUserNameActivity activity) {
    injectEditUserNameActivity(activity);
  }

  @Override
  public void inject(SearchMsgActivity activity) {
    injectSearchMsgActivity(activity);
  }

  private ChatActivity injectChatActivity(ChatActivity instance) {
    // Whichever of the four activities is injected first triggers construction of the presenter
    // chain. Later injections reuse the result.
    BaseActivity_MembersInjector.injectMPresenter(instance, testPresenterProvider.get());
    return instance;
  }

  private ChatSettingActivity injectChatSettingActivity(ChatSettingActivity instance) {
    // Returns the cached presenter if ChatActivity or another activity was injected first.
    BaseActivity_MembersInjector.injectMPresenter(instance, testPresenterProvider.get());
    return instance;
  }

  private EditUserNameActivity injectEditUserNameActivity(EditUserNameActivity instance) {
    // Set through BaseActivity_MembersInjector, like the other three activities.
    BaseActivity_MembersInjector.injectMPresenter(instance, testPresenterProvider.get());
    return instance;
  }

  private SearchMsgActivity injectSearchMsgActivity(SearchMsgActivity instance) {
    // The fourth identical path. A new activity type added here would also share
    // testPresenterProvider.
    BaseActivity_MembersInjector.injectMPresenter(instance, testPresenterProvider.get());
    return instance;
  }

  // Both inputs are mandatory. Setters throw NullPointerException on null, and build() throws
  // IllegalStateException for any input left unset.
  public static final class Builder {
    private TestModule testModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder testModule(TestModule testModule) {
      this.testModule = Preconditions.checkNotNull(testModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Checks TestModule before AppComponent, so with both missing the error reports TestModule.
     */
    public TestComponent build() {
      Preconditions.checkBuilderRequirement(testModule, TestModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerTestComponent(testModule, appComponent);
    }
  }

  // Calls AppComponent.repositoryManager() on every get(), for the TestModel.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // Converts a null result into a NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  // Calls AppComponent.gson() each time and throws on null.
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

  // Calls AppComponent.application(). It feeds both the model and the presenter.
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

  // Calls AppComponent.rxErrorHandler() per get(), for the presenter.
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

  // Calls AppComponent.appManager() per get(), as the presenter's last argument.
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

  // Calls AppComponent.imageLoader() per get() and throws on null.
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
