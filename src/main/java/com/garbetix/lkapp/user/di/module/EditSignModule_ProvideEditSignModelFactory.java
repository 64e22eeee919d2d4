/*
 * Supplies the EditSignContract.Model binding to Dagger: get() asks the provider for an
 * EditSignModel, passes it to the module's provideEditSignModel, and checks the returned value for
 * null before handing it out.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.EditSignContract;
import com.garbetix.lkapp.user.mvp.model.EditSignModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EditSignModule_ProvideEditSignModelFactory implements Factory<EditSignContract.Model> {
  private final EditSignModule module;

  private final Provider<EditSignModel> modelProvider;

  public EditSignModule_ProvideEditSignModelFactory(
      EditSignModule module,
      Provider<EditSignModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public EditSignContract.Model get() {
    // A fresh model is requested from the provider on every get(), so caching depends on that
    // provider's scope.
    return provideEditSignModel(module, modelProvider.get());
  }

  /**
   * Static alternative to the constructor; it stores both arguments without checking them.
   */
  public static EditSignModule_ProvideEditSignModelFactory create(
      EditSignModule module,
      Provider<EditSignModel> modelProvider) {
    return new EditSignModule_ProvideEditSignModelFactory(module, modelProvider);
  }

  public static EditSignContract.Model provideEditSignModel(
      EditSignModule instance, EditSignModel model) {
    // A null from the module throws a NullPointerException with the quoted message instead of
    // letting null reach the graph.
    return Preconditions.checkNotNull(
        instance.provideEditSignModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
