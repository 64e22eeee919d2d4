/*
 * Produces FindMsgContract.View from FindMsgModule.provideFindMsgView(), with the module as its
 * only dependency.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindMsgModule_ProvideFindMsgViewFactory implements Factory<FindMsgContract.View> {
  private final FindMsgModule module;

  public FindMsgModule_ProvideFindMsgViewFactory(FindMsgModule module) {
    this.module = module;
  }

  @Override
  public FindMsgContract.View get() {
    return provideFindMsgView(module);
  }

  public static FindMsgModule_ProvideFindMsgViewFactory create(FindMsgModule module) {
    return new FindMsgModule_ProvideFindMsgViewFactory(module);
  }

  /**
   * Rejects a null view with a NullPointerException; because nothing is stored, the module is
   * asked afresh on every get().
   */
  public static FindMsgContract.View provideFindMsgView(FindMsgModule instance) {
    return Preconditions.checkNotNull(instance.provideFindMsgView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
