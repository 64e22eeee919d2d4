/*
 * Connects the message screens to one shared presenter. The Builder takes a MsgModule and an
 * AppComponent, and build() passes them to the private constructor, where initialize() sets up a
 * chain of providers once. Six bridge classes turn AppComponent accessors into Provider objects.
 * Those feed MsgModel, which the module turns into MsgContract.Model alongside MsgContract.View,
 * and all of them plus app-wide services feed MsgPresenter. Each inject method places that
 * presenter into LKAssistantActivity or one of four fragments; nothing in the chain is created
 * until the first inject call.
 */
package com.garbetix.lkapp.msg.di.component;

import android.app.Application;

import com.garbetix.lkapp.app.base.BaseActivity_MembersInjector;
import com.garbetix.lkapp.msg.di.module.MsgModule;
import com.garbetix.lkapp.msg.di.module.MsgModule_ProvideMsgModelFactory;
import com.garbetix.lkapp.msg.di.module.MsgModule_ProvideMsgViewFactory;
import com.garbetix.lkapp.msg.mvp.contract.MsgContract;
import com.garbetix.lkapp.msg.mvp.model.MsgModel;
import com.garbetix.lkapp.msg.mvp.model.MsgModel_Factory;
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter;
import com.garbetix.lkapp.msg.mvp.presenter.MsgPresenter_Factory;
import com.garbetix.lkapp.msg.mvp.ui.activity.LKAssistantActivity;
import com.garbetix.lkapp.msg.mvp.ui.fragment.ChildFragment;
import com.garbetix.lkapp.msg.mvp.ui.fragment.FriendFragment;
import com.garbetix.lkapp.msg.mvp.ui.fragment.MessageFragment;
import com.garbetix.lkapp.msg.mvp.ui.fragment.MsgFragment;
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
public final class DaggerMsgComponent implements MsgComponent {
  // Like the other five AppComponent providers, this one is not wrapped in DoubleCheck, so every
  // get() asks the AppComponent again and this component keeps no copy of its own.
  private Provider<IRepositoryManager> repositoryManagerProvider;

  private Provider<RxErrorHandler> rxErrorHandlerProvider;

  private Provider<Application> applicationProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private Provider<AppManager> appManagerProvider;

  private Provider<Gson> gsonProvider;

  // Wrapped in DoubleCheck, so the first get() builds one MsgModel from the repository manager,
  // Gson and Application providers, and every later get() on this component returns that same
  // object.
  private Provider<MsgModel> msgModelProvider;

  private Provider<MsgContract.Model> provideMsgModelProvider;

  private Provider<MsgContract.View> provideMsgViewProvider;

  // Because this provider caches, all five targets injected by one DaggerMsgComponent share a
  // presenter. For example, injecting MsgFragment and then FriendFragment gives both the object
  // created on the first call, while a second build() yields a separate presenter.
  private Provider<MsgPresenter> msgPresenterProvider;

  // Private so that instances come only from Builder.build(), which has already checked that both
  // arguments are present.
  private DaggerMsgComponent(MsgModule msgModuleParam, AppComponent appComponentParam) {
    initialize(msgModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  // The assignments must stay in dependency order because each create() stores the provider fields
  // it is given. Reading a field before it is assigned would store null and fail with a
  // NullPointerException only later, on the first get().
  @SuppressWarnings("unchecked")
  private void initialize(final MsgModule msgModuleParam, final AppComponent appComponentParam) {
    this.repositoryManagerProvider = new com_jess_arms_di_component_AppComponent_repositoryManager(appComponentParam);
    this.rxErrorHandlerProvider = new com_jess_arms_di_component_AppComponent_rxErrorHandler(appComponentParam);
    this.applicationProvider = new com_jess_arms_di_component_AppComponent_application(appComponentParam);
    this.imageLoaderProvider = new com_jess_arms_di_component_AppComponent_imageLoader(appComponentParam);
    this.appManagerProvider = new com_jess_arms_di_component_AppComponent_appManager(appComponentParam);
    this.gsonProvider = new com_jess_arms_di_component_AppComponent_gson(appComponentParam);
    this.msgModelProvider = DoubleCheck.provider(MsgModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
    this.provideMsgModelProvider = DoubleCheck.provider(MsgModule_ProvideMsgModelFactory.create(msgModuleParam, msgModelProvider));
    // The view depends on the module alone, and DoubleCheck makes MsgModule.provideMsgView() run
    // at most once per component.
    this.provideMsgViewProvider = DoubleCheck.provider(MsgModule_ProvideMsgViewFactory.create(msgModuleParam));
    this.msgPresenterProvider = DoubleCheck.provider(MsgPresenter_Factory.create(provideMsgModelProvider, provideMsgViewProvider, rxErrorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
  }

  @Override
  public void inject(LKAssistantActivity activity) {
    injectLKAssistantActivity(activity);
  }

  // Sets the presenter field through BaseActivity_MembersInjector and returns the same instance,
  // which inject() ignores. The fragment helpers below do the same through
  // BaseFragment_MembersInjector.
  private LKAssistantActivity injectLKAssistantActivity(LKAssistantActivity instance) {
    // The first get() here is where the presenter is actually created; later calls return the
    // cached one.
    BaseActivity_MembersInjector.injectMPresenter(instance, msgPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MsgFragment fragment) {
    injectMsgFragment(fragment);
  }

  private MsgFragment injectMsgFragment(MsgFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, msgPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(FriendFragment fragment) {
    injectFriendFragment(fragment);
  }

  private FriendFragment injectFriendFragment(FriendFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, msgPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(ChildFragment fragment) {
    injectChildFragment(fragment);
  }

  private ChildFragment injectChildFragment(ChildFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, msgPresenterProvider.get());
    return instance;
  }

  @Override
  public void inject(MessageFragment fragment) {
    injectMessageFragment(fragment);
  }

  private MessageFragment injectMessageFragment(MessageFragment instance) {
    BaseFragment_MembersInjector.injectMPresenter(instance, msgPresenterProvider.get());
    return instance;
  }

  // Setters may be called in either order, and a repeated call replaces the earlier value.
  public static final class Builder {
    private MsgModule msgModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException rather than waiting for build() to notice.
     */
    public Builder msgModule(MsgModule msgModule) {
      this.msgModule = Preconditions.checkNotNull(msgModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Throws IllegalStateException if msgModule or appComponent was never set, so a half-filled
     * builder cannot produce a component.
     */
    public MsgComponent build() {
      Preconditions.checkBuilderRequirement(msgModule, MsgModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerMsgComponent(msgModule, appComponent);
    }
  }

  // Captures the AppComponent at construction and reads it on every get(), adapting one accessor
  // into a Provider.
  private static class com_jess_arms_di_component_AppComponent_repositoryManager implements Provider<IRepositoryManager> {
    private final AppComponent appComponent;

    com_jess_arms_di_component_AppComponent_repositoryManager(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public IRepositoryManager get() {
      // A null from the AppComponent becomes a NullPointerException with this message at the point
      // of use, instead of a null reaching MsgModel or the presenter.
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

    @Override
    public Gson get() {
      return Preconditions.checkNotNull(appComponent.gson(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
