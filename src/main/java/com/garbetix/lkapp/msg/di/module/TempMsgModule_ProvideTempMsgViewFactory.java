package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TempMsgModule_ProvideTempMsgViewFactory implements Factory<TempMsgContract.View> {
  private final TempMsgModule module;

  public TempMsgModule_ProvideTempMsgViewFactory(TempMsgModule module) {
    this.module = module;
  }

  @Override
  public TempMsgContract.View get() {
    return provideTempMsgView(module);
  }

  public static TempMsgModule_ProvideTempMsgViewFactory create(TempMsgModule module) {
    return new TempMsgModule_ProvideTempMsgViewFactory(module);
  }

  public static TempMsgContract.View provideTempMsgView(TempMsgModule instance) {
    return Preconditions.checkNotNull(instance.provideTempMsgView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
