/*
 * Supplies the home screen's View by routing get() through the static provideUserHomeView, which
 * calls the module and rejects null.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserHomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserHomeModule_ProvideUserHomeViewFactory implements Factory<UserHomeContract.View> {
  private final UserHomeModule module;

  public UserHomeModule_ProvideUserHomeViewFactory(UserHomeModule module) {
    this.module = module;
  }

  @Override
  public UserHomeContract.View get() {
    return provideUserHomeView(module);
  }

  public static UserHomeModule_ProvideUserHomeViewFactory create(UserHomeModule module) {
    return new UserHomeModule_ProvideUserHomeViewFactory(module);
  }

  /**
   * Static entry point that needs only a module. The module is called anew on each use, and a null
   * result throws.
   */
  public static UserHomeContract.View provideUserHomeView(UserHomeModule instance) {
    return Preconditions.checkNotNull(instance.provideUserHomeView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
