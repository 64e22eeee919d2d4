/*
 * Supplies FaceResultContract.View by calling the module's provideFaceResultView each time get()
 * runs; the only input is the module, so the view comes from that instance alone.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.FaceResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceResultModule_ProvideFaceResultViewFactory implements Factory<FaceResultContract.View> {
  private final FaceResultModule module;

  public FaceResultModule_ProvideFaceResultViewFactory(FaceResultModule module) {
    this.module = module;
  }

  @Override
  public FaceResultContract.View get() {
    // Routes through the static method so direct callers get the same null check.
    return provideFaceResultView(module);
  }

  public static FaceResultModule_ProvideFaceResultViewFactory create(FaceResultModule module) {
    return new FaceResultModule_ProvideFaceResultViewFactory(module);
  }

  public static FaceResultContract.View provideFaceResultView(FaceResultModule instance) {
    // Throws a NullPointerException with the quoted message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideFaceResultView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
