/*
 * Supplies the album screen's View by delegating get() to the static provideUserAlbumView, which
 * calls the module and rejects null.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserAlbumModule_ProvideUserAlbumViewFactory implements Factory<UserAlbumContract.View> {
  private final UserAlbumModule module;

  public UserAlbumModule_ProvideUserAlbumViewFactory(UserAlbumModule module) {
    this.module = module;
  }

  @Override
  public UserAlbumContract.View get() {
    return provideUserAlbumView(module);
  }

  public static UserAlbumModule_ProvideUserAlbumViewFactory create(UserAlbumModule module) {
    return new UserAlbumModule_ProvideUserAlbumViewFactory(module);
  }

  /**
   * Static, so callers holding a module can obtain the View without constructing a factory; a null
   * from the module raises NullPointerException.
   */
  public static UserAlbumContract.View provideUserAlbumView(UserAlbumModule instance) {
    return Preconditions.checkNotNull(instance.provideUserAlbumView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
