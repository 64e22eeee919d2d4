/*
 * Supplies the FaceUpContract.Model binding. Each get() fetches a FaceUpModel from modelProvider,
 * then lets the module's provideFaceUpModel return it as the contract type. The null check sits in
 * the static method, so both paths reject a null result alike.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceUpContract;
import com.garbetix.lkapp.login.mvp.model.FaceUpModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaceUpModule_ProvideFaceUpModelFactory implements Factory<FaceUpContract.Model> {
  private final FaceUpModule module;

  /**
   * Queried on every get(), so nothing is cached in this factory.
   */
  private final Provider<FaceUpModel> modelProvider;

  public FaceUpModule_ProvideFaceUpModelFactory(
      FaceUpModule module, Provider<FaceUpModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FaceUpContract.Model get() {
    return provideFaceUpModel(module, modelProvider.get());
  }

  public static FaceUpModule_ProvideFaceUpModelFactory create(
      FaceUpModule module, Provider<FaceUpModel> modelProvider) {
    return new FaceUpModule_ProvideFaceUpModelFactory(module, modelProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null.
   */
  public static FaceUpContract.Model provideFaceUpModel(
      FaceUpModule instance, FaceUpModel model) {
    return Preconditions.checkNotNull(
        instance.provideFaceUpModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
