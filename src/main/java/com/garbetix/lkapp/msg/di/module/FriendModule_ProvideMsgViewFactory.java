package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FriendContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FriendModule_ProvideMsgViewFactory implements Factory<FriendContract.View> {
  private final FriendModule module;

  public FriendModule_ProvideMsgViewFactory(FriendModule module) {
    this.module = module;
  }

  @Override
  public FriendContract.View get() {
    return provideMsgView(module);
  }

  public static FriendModule_ProvideMsgViewFactory create(FriendModule module) {
    return new FriendModule_ProvideMsgViewFactory(module);
  }

  public static FriendContract.View provideMsgView(FriendModule instance) {
    return Preconditions.checkNotNull(instance.provideMsgView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
