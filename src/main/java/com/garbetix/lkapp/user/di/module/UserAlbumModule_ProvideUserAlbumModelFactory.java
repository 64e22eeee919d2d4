/*
 * Resolves the album Model binding. get() pulls a UserAlbumModel from modelProvider, hands it to
 * UserAlbumModule.provideUserAlbumModel, and returns that method's result after a null check.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserAlbumContract;
import com.garbetix.lkapp.user.mvp.model.UserAlbumModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserAlbumModule_ProvideUserAlbumModelFactory implements Factory<UserAlbumContract.Model> {
  private final UserAlbumModule module;

  private final Provider<UserAlbumModel> modelProvider;

  public UserAlbumModule_ProvideUserAlbumModelFactory(UserAlbumModule module,
      Provider<UserAlbumModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public UserAlbumContract.Model get() {
    // The provider is queried on every call, before the module method runs, so whether the same
    // UserAlbumModel comes back depends on how that provider is scoped.
    return provideUserAlbumModel(module, modelProvider.get());
  }

  public static UserAlbumModule_ProvideUserAlbumModelFactory create(UserAlbumModule module,
      Provider<UserAlbumModel> modelProvider) {
    return new UserAlbumModule_ProvideUserAlbumModelFactory(module, modelProvider);
  }

  public static UserAlbumContract.Model provideUserAlbumModel(UserAlbumModule instance,
      UserAlbumModel model) {
    // A null from the module method throws NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideUserAlbumModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
