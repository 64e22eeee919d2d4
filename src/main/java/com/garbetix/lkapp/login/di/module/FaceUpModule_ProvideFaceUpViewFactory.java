/*
 * Supplies the FaceUpContract.View binding from the module's provideFaceUpView, which takes no
 * inputs. Each get() calls the module again, with no caching here.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.FaceUpContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceUpModule_ProvideFaceUpViewFactory implements Factory<FaceUpContract.View> {
  private final FaceUpModule module;

  public FaceUpModule_ProvideFaceUpViewFactory(FaceUpModule module) {
    this.module = module;
  }

  @Override
  public FaceUpContract.View get() {
    return provideFaceUpView(module);
  }

  public static FaceUpModule_ProvideFaceUpViewFactory create(FaceUpModule module) {
    return new FaceUpModule_ProvideFaceUpViewFactory(module);
  }

  /**
   * Turns a null from the module into a NullPointerException carrying the fixed message.
   */
  public static FaceUpContract.View provideFaceUpView(FaceUpModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFaceUpView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
