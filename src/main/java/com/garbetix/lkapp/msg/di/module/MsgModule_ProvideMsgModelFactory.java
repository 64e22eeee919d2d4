/*
 * Turns a MsgModel into MsgContract.Model by taking the model from the stored provider and passing
 * it through MsgModule.provideMsgModel(), failing on null. DaggerMsgComponent wraps this factory
 * in DoubleCheck, so there the module method runs once per component.
 */
package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.MsgContract;
import com.garbetix.lkapp.msg.mvp.model.MsgModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MsgModule_ProvideMsgModelFactory implements Factory<MsgContract.Model> {
  private final MsgModule module;

  private final Provider<MsgModel> modelProvider;

  public MsgModule_ProvideMsgModelFactory(MsgModule module, Provider<MsgModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  /**
   * On its own this factory caches nothing, so each call fetches the model and calls the module
   * again.
   */
  @Override
  public MsgContract.Model get() {
    return provideMsgModel(module, modelProvider.get());
  }

  public static MsgModule_ProvideMsgModelFactory create(MsgModule module, Provider<MsgModel> modelProvider) {
    return new MsgModule_ProvideMsgModelFactory(module, modelProvider);
  }

  /**
   * A null from the module becomes a NullPointerException with this message.
   */
  public static MsgContract.Model provideMsgModel(MsgModule instance, MsgModel model) {
    return Preconditions.checkNotNull(instance.provideMsgModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
