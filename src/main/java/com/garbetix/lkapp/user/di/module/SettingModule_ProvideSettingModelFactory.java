/*
 * Supplies the SettingContract.Model binding: get() obtains a SettingModel from its provider,
 * hands it to the module's provideSettingModel, and checks the result for null before returning
 * it.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.SettingContract;
import com.garbetix.lkapp.user.mvp.model.SettingModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingModule_ProvideSettingModelFactory implements Factory<SettingContract.Model> {
  private final SettingModule module;

  /**
   * Read on every get(), so whether one model is reused follows the provider's scope.
   */
  private final Provider<SettingModel> modelProvider;

  public SettingModule_ProvideSettingModelFactory(
      SettingModule module,
      Provider<SettingModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public SettingContract.Model get() {
    // Fetches the model first, then lets the module turn it into the contract type.
    return provideSettingModel(module, modelProvider.get());
  }

  public static SettingModule_ProvideSettingModelFactory create(
      SettingModule module,
      Provider<SettingModel> modelProvider) {
    return new SettingModule_ProvideSettingModelFactory(module, modelProvider);
  }

  public static SettingContract.Model provideSettingModel(SettingModule instance, SettingModel model) {
    // A null return from the module throws a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        instance.provideSettingModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
