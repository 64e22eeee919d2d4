/*
 * Supplies the FaceSearchContract.Model binding: get() pulls a FaceSearchModel from its provider,
 * hands it to the module's provideFaceSearchModel, and checks the result for null before returning
 * it.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract;
import com.garbetix.lkapp.user.mvp.model.FaceSearchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaceSearchModule_ProvideFaceSearchModelFactory implements Factory<FaceSearchContract.Model> {
  private final FaceSearchModule module;

  /**
   * Read on every get(), so whether the same model comes back each time depends on the provider's
   * scope.
   */
  private final Provider<FaceSearchModel> modelProvider;

  public FaceSearchModule_ProvideFaceSearchModelFactory(
      FaceSearchModule module,
      Provider<FaceSearchModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FaceSearchContract.Model get() {
    // The provider is called first, then the module; both run anew on each request.
    return provideFaceSearchModel(module, modelProvider.get());
  }

  public static FaceSearchModule_ProvideFaceSearchModelFactory create(
      FaceSearchModule module,
      Provider<FaceSearchModel> modelProvider) {
    return new FaceSearchModule_ProvideFaceSearchModelFactory(module, modelProvider);
  }

  public static FaceSearchContract.Model provideFaceSearchModel(
      FaceSearchModule instance, FaceSearchModel model) {
    // A null return from the module throws a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        instance.provideFaceSearchModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
