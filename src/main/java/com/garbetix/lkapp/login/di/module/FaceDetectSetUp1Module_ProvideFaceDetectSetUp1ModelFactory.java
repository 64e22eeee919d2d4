/*
 * Supplies the FaceDetectSetUp1Contract.Model binding to Dagger. Each get() asks modelProvider for
 * a FaceDetectSetUp1Model, passes it to the module's provideFaceDetectSetUp1Model, and returns the
 * result as the contract type. The static helper holds the null check, so direct callers and get()
 * fail the same way.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp1Model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory
    implements Factory<FaceDetectSetUp1Contract.Model> {
  private final FaceDetectSetUp1Module module;

  /**
   * Consulted on every get(), so this factory caches nothing itself.
   */
  private final Provider<FaceDetectSetUp1Model> modelProvider;

  public FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory(
      FaceDetectSetUp1Module module, Provider<FaceDetectSetUp1Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FaceDetectSetUp1Contract.Model get() {
    return provideFaceDetectSetUp1Model(module, modelProvider.get());
  }

  public static FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory create(
      FaceDetectSetUp1Module module, Provider<FaceDetectSetUp1Model> modelProvider) {
    return new FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ModelFactory(module, modelProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null.
   */
  public static FaceDetectSetUp1Contract.Model provideFaceDetectSetUp1Model(
      FaceDetectSetUp1Module instance, FaceDetectSetUp1Model model) {
    return Preconditions.checkNotNull(
        instance.provideFaceDetectSetUp1Model(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
