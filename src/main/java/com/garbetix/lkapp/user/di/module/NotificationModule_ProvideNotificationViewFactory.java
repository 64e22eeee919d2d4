/*
 * Supplies NotificationContract.View by calling the module's provideNotificationView each time
 * get() runs; with no other dependency, the returned view comes only from the module instance.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.NotificationContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotificationModule_ProvideNotificationViewFactory implements Factory<NotificationContract.View> {
  private final NotificationModule module;

  public NotificationModule_ProvideNotificationViewFactory(NotificationModule module) {
    this.module = module;
  }

  @Override
  public NotificationContract.View get() {
    // Delegates to the static method so direct callers get the same null check.
    return provideNotificationView(module);
  }

  public static NotificationModule_ProvideNotificationViewFactory create(NotificationModule module) {
    return new NotificationModule_ProvideNotificationViewFactory(module);
  }

  public static NotificationContract.View provideNotificationView(NotificationModule instance) {
    // Throws a NullPointerException carrying the quoted message if the module returns null.
    return Preconditions.checkNotNull(
        instance.provideNotificationView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
