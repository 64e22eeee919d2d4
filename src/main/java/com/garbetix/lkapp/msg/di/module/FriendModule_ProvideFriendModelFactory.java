/*
 * Yields FriendContract.Model by fetching a FriendModel from the stored provider and handing it to
 * FriendModule.provideFriendModel(), failing on a null result. create() builds a factory for
 * repeated use, while the static provideFriendModel() serves callers that already have the model.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FriendContract;
import com.garbetix.lkapp.msg.mvp.model.FriendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FriendModule_ProvideFriendModelFactory implements Factory<FriendContract.Model> {
  private final FriendModule module;

  private final Provider<FriendModel> modelProvider;

  public FriendModule_ProvideFriendModelFactory(FriendModule module, Provider<FriendModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  /**
   * No caching happens here, so each call pulls a model from the provider and calls the module
   * again.
   */
  @Override
  public FriendContract.Model get() {
    return provideFriendModel(module, modelProvider.get());
  }

  public static FriendModule_ProvideFriendModelFactory create(FriendModule module, Provider<FriendModel> modelProvider) {
    return new FriendModule_ProvideFriendModelFactory(module, modelProvider);
  }

  /**
   * A null from the module raises a NullPointerException with this message.
   */
  public static FriendContract.Model provideFriendModel(FriendModule instance, FriendModel model) {
    return Preconditions.checkNotNull(instance.provideFriendModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
