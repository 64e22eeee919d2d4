/*
 * Supplies the MineContract.Model binding: get() takes a MineModel from its provider, passes it to
 * the module's provideMineModel, and checks the returned value for null before handing it out.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.MineContract;
import com.garbetix.lkapp.user.mvp.model.MineModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MineModule_ProvideMineModelFactory implements Factory<MineContract.Model> {
  private final MineModule module;

  /**
   * Asked for a model on every get(); reuse follows that provider's scope.
   */
  private final Provider<MineModel> modelProvider;

  public MineModule_ProvideMineModelFactory(MineModule module, Provider<MineModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public MineContract.Model get() {
    return provideMineModel(module, modelProvider.get());
  }

  public static MineModule_ProvideMineModelFactory create(
      MineModule module,
      Provider<MineModel> modelProvider) {
    // Equivalent to the constructor; both arguments are stored as given.
    return new MineModule_ProvideMineModelFactory(module, modelProvider);
  }

  public static MineContract.Model provideMineModel(MineModule instance, MineModel model) {
    // A null result throws a NullPointerException with the quoted message rather than reaching
    // callers.
    return Preconditions.checkNotNull(
        instance.provideMineModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
