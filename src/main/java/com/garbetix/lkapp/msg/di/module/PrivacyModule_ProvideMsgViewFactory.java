package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrivacyModule_ProvideMsgViewFactory implements Factory<PrivacyContract.View> {
  private final PrivacyModule module;

  public PrivacyModule_ProvideMsgViewFactory(PrivacyModule module) {
    this.module = module;
  }

  @Override
  public PrivacyContract.View get() {
    return provideMsgView(module);
  }

  public static PrivacyModule_ProvideMsgViewFactory create(PrivacyModule module) {
    return new PrivacyModule_ProvideMsgViewFactory(module);
  }

  public static PrivacyContract.View provideMsgView(PrivacyModule instance) {
    return Preconditions.checkNotNull(instance.provideMsgView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
