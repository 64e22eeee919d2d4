/*
 * Supplies the focus screen's View. get() forwards to provideUserFocusView, which asks the stored
 * module for the View and rejects a null result.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserFocusContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserFocusModule_ProvideUserFocusViewFactory implements Factory<UserFocusContract.View> {
  private final UserFocusModule module;

  public UserFocusModule_ProvideUserFocusViewFactory(UserFocusModule module) {
    this.module = module;
  }

  @Override
  public UserFocusContract.View get() {
    return provideUserFocusView(module);
  }

  public static UserFocusModule_ProvideUserFocusViewFactory create(UserFocusModule module) {
    return new UserFocusModule_ProvideUserFocusViewFactory(module);
  }

  /**
   * Usable without a factory instance. Each call reaches the module again, and a null return
   * throws NullPointerException.
   */
  public static UserFocusContract.View provideUserFocusView(UserFocusModule instance) {
    return Preconditions.checkNotNull(instance.provideUserFocusView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
