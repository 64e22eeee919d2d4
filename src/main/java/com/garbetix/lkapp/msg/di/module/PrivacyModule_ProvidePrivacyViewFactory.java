package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PrivacyModule_ProvidePrivacyViewFactory implements Factory<PrivacyContract.View> {
  private final PrivacyModule module;

  public PrivacyModule_ProvidePrivacyViewFactory(PrivacyModule module) {
    this.module = module;
  }

  @Override
  public PrivacyContract.View get() {
    return providePrivacyView(module);
  }

  public static PrivacyModule_ProvidePrivacyViewFactory create(PrivacyModule module) {
    return new PrivacyModule_ProvidePrivacyViewFactory(module);
  }

  public static PrivacyContract.View providePrivacyView(PrivacyModule instance) {
    return Preconditions.checkNotNull(instance.providePrivacyView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
