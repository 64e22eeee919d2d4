/*
 * Resolves the video Model binding. get() pulls a UserVideoModel from modelProvider, hands it to
 * UserVideoModule.provideUserVideoModel, and returns the result once it is confirmed non-null.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserVideoContract;
import com.garbetix.lkapp.user.mvp.model.UserVideoModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserVideoModule_ProvideUserVideoModelFactory implements Factory<UserVideoContract.Model> {
  private final UserVideoModule module;

  private final Provider<UserVideoModel> modelProvider;

  public UserVideoModule_ProvideUserVideoModelFactory(UserVideoModule module,
      Provider<UserVideoModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserVideoContract.Model get() {
    // modelProvider.get() runs each time and precedes the module call, so whether instances repeat
    // depends on the provider's scoping.
    return provideUserVideoModel(module, modelProvider.get());
  }

  public static UserVideoModule_ProvideUserVideoModelFactory create(UserVideoModule module,
      Provider<UserVideoModel> modelProvider) {
    return new UserVideoModule_ProvideUserVideoModelFactory(module, modelProvider);
  }

  public static UserVideoContract.Model provideUserVideoModel(UserVideoModule instance,
      UserVideoModel model) {
    // Turns a null return from the module into a NullPointerException with this message, so null
    // never reaches the caller.
    return Preconditions.checkNotNull(instance.provideUserVideoModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
