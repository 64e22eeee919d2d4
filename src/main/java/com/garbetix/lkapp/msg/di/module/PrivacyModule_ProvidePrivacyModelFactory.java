package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract;
import com.garbetix.lkapp.msg.mvp.model.PrivacyModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrivacyModule_ProvidePrivacyModelFactory implements Factory<PrivacyContract.Model> {
  private final PrivacyModule module;

  private final Provider<PrivacyModel> modelProvider;

  public PrivacyModule_ProvidePrivacyModelFactory(PrivacyModule module, Provider<PrivacyModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public PrivacyContract.Model get() {
    return providePrivacyModel(module, modelProvider.get());
  }

  public static PrivacyModule_ProvidePrivacyModelFactory create(PrivacyModule module, Provider<PrivacyModel> modelProvider) {
    return new PrivacyModule_ProvidePrivacyModelFactory(module, modelProvider);
  }

  public static PrivacyContract.Model providePrivacyModel(PrivacyModule instance, PrivacyModel model) {
    return Preconditions.checkNotNull(instance.providePrivacyModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
