/*
 * Supplies the FaceDetectSetUp2Contract.View binding by calling the module's
 * provideFaceDetectSetUp2View, which needs no inputs. Nothing is cached here: each get() calls the
 * module anew, so whether one view is shared depends on the module or the component's scope.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceDetectSetUp2Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory
    implements Factory<FaceDetectSetUp2Contract.View> {
  private final FaceDetectSetUp2Module module;

  public FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory(
      FaceDetectSetUp2Module module) {
    this.module = module;
  }

  @Override
  public FaceDetectSetUp2Contract.View get() {
    return provideFaceDetectSetUp2View(module);
  }

  public static FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory create(
      FaceDetectSetUp2Module module) {
    return new FaceDetectSetUp2Module_ProvideFaceDetectSetUp2ViewFactory(module);
  }

  /**
   * A null return becomes a NullPointerException with the fixed message instead of an injected
   * null.
   */
  public static FaceDetectSetUp2Contract.View provideFaceDetectSetUp2View(
      FaceDetectSetUp2Module instance) {
    return Preconditions.checkNotNull(
        instance.provideFaceDetectSetUp2View(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
