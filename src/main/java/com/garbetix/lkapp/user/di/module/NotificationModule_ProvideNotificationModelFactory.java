/*
 * Supplies the NotificationContract.Model binding: get() asks the provider for a
 * NotificationModel, passes it to the module's provideNotificationModel, and rejects a null result
 * before returning it.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.NotificationContract;
import com.garbetix.lkapp.user.mvp.model.NotificationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationModule_ProvideNotificationModelFactory implements Factory<NotificationContract.Model> {
  private final NotificationModule module;

  /**
   * Queried anew on every get(), so the model's lifetime is decided by that provider's scope.
   */
  private final Provider<NotificationModel> modelProvider;

  public NotificationModule_ProvideNotificationModelFactory(
      NotificationModule module,
      Provider<NotificationModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public NotificationContract.Model get() {
    // The model is built before the module is called, so errors in creating it surface here.
    return provideNotificationModel(module, modelProvider.get());
  }

  public static NotificationModule_ProvideNotificationModelFactory create(
      NotificationModule module,
      Provider<NotificationModel> modelProvider) {
    // Static alternative to the constructor that stores both arguments unchecked.
    return new NotificationModule_ProvideNotificationModelFactory(module, modelProvider);
  }

  public static NotificationContract.Model provideNotificationModel(
      NotificationModule instance, NotificationModel model) {
    // A null from the module throws a NullPointerException with the quoted message.
    return Preconditions.checkNotNull(
        instance.provideNotificationModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
