/*
 * Resolves the home Model binding. get() obtains a UserHomeModel from modelProvider, feeds it to
 * UserHomeModule.provideUserHomeModel, and returns the non-null result.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserHomeContract;
import com.garbetix.lkapp.user.mvp.model.UserHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserHomeModule_ProvideUserHomeModelFactory implements Factory<UserHomeContract.Model> {
  private final UserHomeModule module;

  private final Provider<UserHomeModel> modelProvider;

  public UserHomeModule_ProvideUserHomeModelFactory(UserHomeModule module,
      Provider<UserHomeModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserHomeContract.Model get() {
    // Fetches a fresh value from the provider on each call; reuse of the UserHomeModel depends
    // only on that provider's scoping.
    return provideUserHomeModel(module, modelProvider.get());
  }

  public static UserHomeModule_ProvideUserHomeModelFactory create(UserHomeModule module,
      Provider<UserHomeModel> modelProvider) {
    return new UserHomeModule_ProvideUserHomeModelFactory(module, modelProvider);
  }

  public static UserHomeContract.Model provideUserHomeModel(UserHomeModule instance,
      UserHomeModel model) {
    // If the module method returns null, this throws NullPointerException with the given message
    // instead of returning it.
    return Preconditions.checkNotNull(instance.provideUserHomeModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
