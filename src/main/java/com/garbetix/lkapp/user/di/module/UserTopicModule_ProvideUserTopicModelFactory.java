/*
 * Resolves the topic Model binding. get() takes a UserTopicModel from modelProvider, gives it to
 * UserTopicModule.provideUserTopicModel, and returns that method's result after a null check.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserTopicContract;
import com.garbetix.lkapp.user.mvp.model.UserTopicModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserTopicModule_ProvideUserTopicModelFactory implements Factory<UserTopicContract.Model> {
  private final UserTopicModule module;

  private final Provider<UserTopicModel> modelProvider;

  public UserTopicModule_ProvideUserTopicModelFactory(UserTopicModule module,
      Provider<UserTopicModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserTopicContract.Model get() {
    // The provider is consulted on every call, before the module method runs, so this factory adds
    // no caching of its own.
    return provideUserTopicModel(module, modelProvider.get());
  }

  public static UserTopicModule_ProvideUserTopicModelFactory create(UserTopicModule module,
      Provider<UserTopicModel> modelProvider) {
    return new UserTopicModule_ProvideUserTopicModelFactory(module, modelProvider);
  }

  public static UserTopicContract.Model provideUserTopicModel(UserTopicModule instance,
      UserTopicModel model) {
    // A null from provideUserTopicModel is turned into a NullPointerException with this message
    // rather than returned.
    return Preconditions.checkNotNull(instance.provideUserTopicModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
