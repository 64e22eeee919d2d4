package com.garbetix.lkapp.msg.di.module;

import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract;
import com.garbetix.lkapp.msg.mvp.model.TempMsgModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TempMsgModule_ProvideTempMsgModelFactory implements Factory<TempMsgContract.Model> {
  private final TempMsgModule module;

  private final Provider<TempMsgModel> modelProvider;

  public TempMsgModule_ProvideTempMsgModelFactory(TempMsgModule module, Provider<TempMsgModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public TempMsgContract.Model get() {
    return provideTempMsgModel(module, modelProvider.get());
  }

  public static TempMsgModule_ProvideTempMsgModelFactory create(TempMsgModule module, Provider<TempMsgModel> modelProvider) {
    return new TempMsgModule_ProvideTempMsgModelFactory(module, modelProvider);
  }

  public static TempMsgContract.Model provideTempMsgModel(TempMsgModule instance, TempMsgModel model) {
    return Preconditions.checkNotNull(instance.provideTempMsgModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
