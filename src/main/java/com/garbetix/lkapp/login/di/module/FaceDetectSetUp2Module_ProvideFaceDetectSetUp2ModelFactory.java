/*
 * Supplies the FaceDetectSetUp2Contract.Model binding. Each get() pulls a FaceDetectSetUp2Model
 * from modelProvider and hands it to the module's provideFaceDetectSetUp2Model, which returns it
 * as the contract interface. The static method does the null check, so code that skips the factory
 * instance still gets the same failure.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract;
import com.garbetix.lkapp.login.mvp.model.FaceDetectSetUp2Model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory
    implements Factory<FaceDetectSetUp2Contract.Model> {
  private final FaceDetectSetUp2Module module;

  /**
   * Asked again on every get(); the factory keeps no result of its own.
   */
  private final Provider<FaceDetectSetUp2Model> modelProvider;

  public FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory(
      FaceDetectSetUp2Module module, Provider<FaceDetectSetUp2Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public FaceDetectSetUp2Contract.Model get() {
    return provideFaceDetectSetUp2Model(module, modelProvider.get());
  }

  public static FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory create(
      FaceDetectSetUp2Module module, Provider<FaceDetectSetUp2Model> modelProvider) {
    return new FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ModelFactory(module, modelProvider);
  }

  /**
   * A null from the module raises NullPointerException with the fixed message.
   */
  public static FaceDetectSetUp2Contract.Model provideFaceDetectSetUp2Model(
      FaceDetectSetUp2Module instance, FaceDetectSetUp2Model model) {
    return Preconditions.checkNotNull(
        instance.provideFaceDetectSetUp2Model(model),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
