/*
 * Supplies EditSignContract.View by calling the module's provideEditSignView on each get(); the
 * factory takes no other dependency, so the view comes only from the module instance.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.EditSignContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditSignModule_ProvideEditSignViewFactory implements Factory<EditSignContract.View> {
  private final EditSignModule module;

  public EditSignModule_ProvideEditSignViewFactory(EditSignModule module) {
    this.module = module;
  }

  @Override
  public EditSignContract.View get() {
    // Delegates to the static method so both paths share the same null check.
    return provideEditSignView(module);
  }

  public static EditSignModule_ProvideEditSignViewFactory create(EditSignModule module) {
    return new EditSignModule_ProvideEditSignViewFactory(module);
  }

  public static EditSignContract.View provideEditSignView(EditSignModule instance) {
    // Throws a NullPointerException with the quoted message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideEditSignView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
