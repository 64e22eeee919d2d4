/*
 * Supplies the InputphoneContract.View binding by calling the module's provideInputphoneView,
 * which needs no inputs. Nothing is cached: each get() goes back to the module.
 */
package com.garbetix.lkapp.login.di.module;

import com.garbetix.lkapp.login.mvp.contract.InputphoneContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InputphoneModule_ProvideInputphoneViewFactory
    implements Factory<InputphoneContract.View> {
  private final InputphoneModule module;

  public InputphoneModule_ProvideInputphoneViewFactory(InputphoneModule module) {
    this.module = module;
  }

  @Override
  public InputphoneContract.View get() {
    return provideInputphoneView(module);
  }

  public static InputphoneModule_ProvideInputphoneViewFactory create(InputphoneModule module) {
    return new InputphoneModule_ProvideInputphoneViewFactory(module);
  }

  /**
   * A null return raises NullPointerException with the fixed message instead of injecting null.
   */
  public static InputphoneContract.View provideInputphoneView(InputphoneModule instance) {
    return Preconditions.checkNotNull(
        instance.provideInputphoneView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
