/*
 * Yields FriendContract.View by calling FriendModule.provideFriendView() on the stored module.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FriendContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FriendModule_ProvideFriendViewFactory implements Factory<FriendContract.View> {
  private final FriendModule module;

  public FriendModule_ProvideFriendViewFactory(FriendModule module) {
    this.module = module;
  }

  @Override
  public FriendContract.View get() {
    return provideFriendView(module);
  }

  public static FriendModule_ProvideFriendViewFactory create(FriendModule module) {
    return new FriendModule_ProvideFriendViewFactory(module);
  }

  /**
   * A null view raises a NullPointerException; the module is called again on every get(), since
   * nothing is kept.
   */
  public static FriendContract.View provideFriendView(FriendModule instance) {
    return Preconditions.checkNotNull(instance.provideFriendView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
