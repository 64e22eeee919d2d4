package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FriendContract;
import com.garbetix.lkapp.msg.mvp.model.FriendModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FriendModule_ProvideMsgModelFactory implements Factory<FriendContract.Model> {
  private final FriendModule module;

  private final Provider<FriendModel> modelProvider;

  public FriendModule_ProvideMsgModelFactory(FriendModule module, Provider<FriendModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FriendContract.Model get() {
    return provideMsgModel(module, modelProvider.get());
  }

  public static FriendModule_ProvideMsgModelFactory create(FriendModule module, Provider<FriendModel> modelProvider) {
    return new FriendModule_ProvideMsgModelFactory(module, modelProvider);
  }

  public static FriendContract.Model provideMsgModel(FriendModule instance, FriendModel model) {
    return Preconditions.checkNotNull(instance.provideMsgModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
