/*
 * Resolves the focus Model binding. get() asks modelProvider for a UserFocusModel, passes it to
 * UserFocusModule.provideUserFocusModel, and returns that result once it is confirmed non-null.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserFocusContract;
import com.garbetix.lkapp.user.mvp.model.UserFocusModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserFocusModule_ProvideUserFocusModelFactory implements Factory<UserFocusContract.Model> {
  private final UserFocusModule module;

  private final Provider<UserFocusModel> modelProvider;

  public UserFocusModule_ProvideUserFocusModelFactory(UserFocusModule module,
      Provider<UserFocusModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserFocusContract.Model get() {
    // modelProvider.get() runs on every call and always before the module method, so any failure
    // there surfaces before the module is touched.
    return provideUserFocusModel(module, modelProvider.get());
  }

  public static UserFocusModule_ProvideUserFocusModelFactory create(UserFocusModule module,
      Provider<UserFocusModel> modelProvider) {
    return new UserFocusModule_ProvideUserFocusModelFactory(module, modelProvider);
  }

  public static UserFocusContract.Model provideUserFocusModel(UserFocusModule instance,
      UserFocusModel model) {
    // Converts a null return from the module into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideUserFocusModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
