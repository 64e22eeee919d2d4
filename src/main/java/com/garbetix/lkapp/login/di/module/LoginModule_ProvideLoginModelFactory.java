/*
 * Supplies the LoginContract.Model binding. Each get() takes a LoginModel from modelProvider and
 * lets the module's provideLoginModel return it as the contract type. The static method holds the
 * null check, so direct calls and get() fail alike.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.LoginContract;
import com.garbetix.lkapp.login.mvp.model.LoginModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginModule_ProvideLoginModelFactory implements Factory<LoginContract.Model> {
  private final LoginModule module;

  /**
   * Consulted on every get(), so no instance is kept here.
   */
  private final Provider<LoginModel> modelProvider;

  public LoginModule_ProvideLoginModelFactory(
      LoginModule module, Provider<LoginModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public LoginContract.Model get() {
    return provideLoginModel(module, modelProvider.get());
  }

  public static LoginModule_ProvideLoginModelFactory create(
      LoginModule module, Provider<LoginModel> modelProvider) {
    return new LoginModule_ProvideLoginModelFactory(module, modelProvider);
  }

  /**
   * Throws NullPointerException with the fixed message if the module returns null.
   */
  public static LoginContract.Model provideLoginModel(LoginModule instance, LoginModel model) {
    return Preconditions.checkNotNull(
        instance.provideLoginModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
