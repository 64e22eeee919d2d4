/*
 * Supplies the FaceDetectSetUp1Contract.View binding from the module's
 * provideFaceDetectSetUp1View, which takes no inputs. Each get() calls the module again, so any
 * reuse of one view depends on the module or an outer scope.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp1Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory
    implements Factory<FaceDetectSetUp1Contract.View> {
  private final FaceDetectSetUp1Module module;

  public FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory(
      FaceDetectSetUp1Module module) {
    this.module = module;
  }

  @Override
  public FaceDetectSetUp1Contract.View get() {
    return provideFaceDetectSetUp1View(module);
  }

  public static FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory create(
      FaceDetectSetUp1Module module) {
    return new FaceDetectSetUp1Module_ProvideFaceDetectSetUp1ViewFactory(module);
  }

  /**
   * A null from the module becomes a NullPointerException with the fixed message instead of
   * reaching the injection site.
   */
  public static FaceDetectSetUp1Contract.View provideFaceDetectSetUp1View(
      FaceDetectSetUp1Module instance) {
    return Preconditions.checkNotNull(
        instance.provideFaceDetectSetUp1View(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
