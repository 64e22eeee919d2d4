/*
 * Obtains MsgContract.View from MsgModule.provideMsgView(), using only the stored module.
 * DaggerMsgComponent wraps this in DoubleCheck, so the view is fetched once per component there.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.MsgContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MsgModule_ProvideMsgViewFactory implements Factory<MsgContract.View> {
  private final MsgModule module;

  public MsgModule_ProvideMsgViewFactory(MsgModule module) {
    this.module = module;
  }

  @Override
  public MsgContract.View get() {
    return provideMsgView(module);
  }

  public static MsgModule_ProvideMsgViewFactory create(MsgModule module) {
    return new MsgModule_ProvideMsgViewFactory(module);
  }

  /**
   * A null view from the module raises a NullPointerException with this message.
   */
  public static MsgContract.View provideMsgView(MsgModule instance) {
    return Preconditions.checkNotNull(instance.provideMsgView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
