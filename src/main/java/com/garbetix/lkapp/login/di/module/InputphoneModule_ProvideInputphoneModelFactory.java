/*
 * Supplies the InputphoneContract.Model binding. Each get() draws an InputphoneModel from
 * modelProvider and passes it to the module's provideInputphoneModel, which returns it typed as
 * the contract interface. Keeping the null check in the static method gives callers that bypass
 * the factory instance the same failure as get().
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.InputphoneContract;
import com.garbetix.lkapp.login.mvp.model.InputphoneModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InputphoneModule_ProvideInputphoneModelFactory
    implements Factory<InputphoneContract.Model> {
  private final InputphoneModule module;

  /**
   * Asked on every get(); this factory stores no result.
   */
  private final Provider<InputphoneModel> modelProvider;

  public InputphoneModule_ProvideInputphoneModelFactory(
      InputphoneModule module, Provider<InputphoneModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public InputphoneContract.Model get() {
    return provideInputphoneModel(module, modelProvider.get());
  }

  public static InputphoneModule_ProvideInputphoneModelFactory create(
      InputphoneModule module, Provider<InputphoneModel> modelProvider) {
    return new InputphoneModule_ProvideInputphoneModelFactory(module, modelProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with the fixed message.
   */
  public static InputphoneContract.Model provideInputphoneModel(
      InputphoneModule instance, InputphoneModel model) {
    return Preconditions.checkNotNull(
        instance.provideInputphoneModel(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
