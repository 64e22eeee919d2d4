/*
 * Supplies the FaceResultContract.Model binding: get() obtains a FaceResultModel from its
 * provider, passes it through the module's provideFaceResultModel, and rejects a null result
 * before returning it.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.FaceResultContract;
import com.garbetix.lkapp.user.mvp.model.FaceResultModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaceResultModule_ProvideFaceResultModelFactory implements Factory<FaceResultContract.Model> {
  private final FaceResultModule module;

  /**
   * Queried on every get(), so the concrete model's lifetime follows that provider's scope.
   */
  private final Provider<FaceResultModel> modelProvider;

  public FaceResultModule_ProvideFaceResultModelFactory(
      FaceResultModule module,
      Provider<FaceResultModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FaceResultContract.Model get() {
    // The model is fetched before the module is called, so a failure in building it surfaces here
    // rather than inside the module.
    return provideFaceResultModel(module, modelProvider.get());
  }

  public static FaceResultModule_ProvideFaceResultModelFactory create(
      FaceResultModule module,
      Provider<FaceResultModel> modelProvider) {
    return new FaceResultModule_ProvideFaceResultModelFactory(module, modelProvider);
  }

  public static FaceResultContract.Model provideFaceResultModel(
      FaceResultModule instance, FaceResultModel model) {
    // A null from the module becomes a NullPointerException carrying the quoted message.
    return Preconditions.checkNotNull(
        instance.provideFaceResultModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
