package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;
import com.garbetix.lkapp.msg.mvp.model.PrivacyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrivacyModule_ProvideMsgModelFactory implements Factory<PrivacyContract.Model> {
  private final PrivacyModule module;

  private final Provider<PrivacyModel> modelProvider;

  public PrivacyModule_ProvideMsgModelFactory(PrivacyModule module, Provider<PrivacyModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public PrivacyContract.Model get() {
    return provideMsgModel(module, modelProvider.get());
  }

  public static PrivacyModule_ProvideMsgModelFactory create(PrivacyModule module, Provider<PrivacyModel> modelProvider) {
    return new PrivacyModule_ProvideMsgModelFactory(module, modelProvider);
  }

  public static PrivacyContract.Model provideMsgModel(PrivacyModule instance, PrivacyModel model) {
    return Preconditions.checkNotNull(instance.provideMsgModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
