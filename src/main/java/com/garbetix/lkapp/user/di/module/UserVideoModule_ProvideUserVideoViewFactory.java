/*
 * Supplies the video screen's View by delegating get() to the static provideUserVideoView, which
 * calls the module and rejects null.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserVideoModule_ProvideUserVideoViewFactory implements Factory<UserVideoContract.View> {
  private final UserVideoModule module;

  public UserVideoModule_ProvideUserVideoViewFactory(UserVideoModule module) {
    this.module = module;
  }

  @Override
  public UserVideoContract.View get() {
    return provideUserVideoView(module);
  }

  public static UserVideoModule_ProvideUserVideoViewFactory create(UserVideoModule module) {
    return new UserVideoModule_ProvideUserVideoViewFactory(module);
  }

  /**
   * Usable without a factory instance. Each call reaches the module again, and a null return
   * throws NullPointerException.
   */
  public static UserVideoContract.View provideUserVideoView(UserVideoModule instance) {
    return Preconditions.checkNotNull(instance.provideUserVideoView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
