/*
 * Produces FindMsgContract.Model by requesting a FindMsgModel from the stored provider and passing
 * it to FindMsgModule.provideFindMsgModel(). create() returns a factory that repeats this on each
 * get(), while the static provideFindMsgModel() applies the module method to a model already at
 * hand.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract;
import com.garbetix.lkapp.msg.mvp.model.FindMsgModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindMsgModule_ProvideFindMsgModelFactory implements Factory<FindMsgContract.Model> {
  private final FindMsgModule module;

  private final Provider<FindMsgModel> modelProvider;

  public FindMsgModule_ProvideFindMsgModelFactory(FindMsgModule module, Provider<FindMsgModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  /**
   * This class keeps no instance, so two get() calls fetch the model twice and call the module
   * twice unless a caching wrapper is used.
   */
  @Override
  public FindMsgContract.Model get() {
    return provideFindMsgModel(module, modelProvider.get());
  }

  public static FindMsgModule_ProvideFindMsgModelFactory create(FindMsgModule module, Provider<FindMsgModel> modelProvider) {
    return new FindMsgModule_ProvideFindMsgModelFactory(module, modelProvider);
  }

  /**
   * Throws a NullPointerException with this message if the module returns null.
   */
  public static FindMsgContract.Model provideFindMsgModel(FindMsgModule instance, FindMsgModel model) {
    return Preconditions.checkNotNull(instance.provideFindMsgModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
