/*
 * Supplies FaceSearchContract.View by calling the module's provideFaceSearchView on every get();
 * no other dependency is involved, so the module instance alone decides which view is returned.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FaceSearchModule_ProvideFaceSearchViewFactory implements Factory<FaceSearchContract.View> {
  private final FaceSearchModule module;

  public FaceSearchModule_ProvideFaceSearchViewFactory(FaceSearchModule module) {
    this.module = module;
  }

  @Override
  public FaceSearchContract.View get() {
    // Shares the static method's null check with any caller that uses it directly.
    return provideFaceSearchView(module);
  }

  public static FaceSearchModule_ProvideFaceSearchViewFactory create(FaceSearchModule module) {
    return new FaceSearchModule_ProvideFaceSearchViewFactory(module);
  }

  public static FaceSearchContract.View provideFaceSearchView(FaceSearchModule instance) {
    // Throws a NullPointerException carrying the quoted message when the module returns null.
    return Preconditions.checkNotNull(
        instance.provideFaceSearchView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
