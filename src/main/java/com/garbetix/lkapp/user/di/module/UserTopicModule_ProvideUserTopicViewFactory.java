/*
 * Supplies the topic screen's View. get() forwards to provideUserTopicView, which asks the stored
 * module for the View and rejects a null result.
 */
package com.garbetix.lkapp.user.di.module;

import com.garbetix.lkapp.user.mvp.contract.UserTopicContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserTopicModule_ProvideUserTopicViewFactory implements Factory<UserTopicContract.View> {
  private final UserTopicModule module;

  public UserTopicModule_ProvideUserTopicViewFactory(UserTopicModule module) {
    this.module = module;
  }

  @Override
  public UserTopicContract.View get() {
    return provideUserTopicView(module);
  }

  public static UserTopicModule_ProvideUserTopicViewFactory create(UserTopicModule module) {
    return new UserTopicModule_ProvideUserTopicViewFactory(module);
  }

  /**
   * Static, so callers holding a module can obtain the View without constructing a factory; a null
   * from the module raises NullPointerException.
   */
  public static UserTopicContract.View provideUserTopicView(UserTopicModule instance) {
    return Preconditions.checkNotNull(instance.provideUserTopicView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
