/*
 * Hands the TopicSelect View to Dagger. Each get() asks the stored module for the View and throws
 * instead of returning null.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicSelectModule_ProvideTopicSelectViewFactory implements Factory<TopicSelectContract.View> {
  /**
   * The module that holds or creates the View. It is fixed at construction.
   */
  private final TopicSelectModule module;

  public TopicSelectModule_ProvideTopicSelectViewFactory(TopicSelectModule module) {
    this.module = module;
  }

  @Override
  public TopicSelectContract.View get() {
    return provideTopicSelectView(module);
  }

  public static TopicSelectModule_ProvideTopicSelectViewFactory create(TopicSelectModule module) {
    return new TopicSelectModule_ProvideTopicSelectViewFactory(module);
  }

  /**
   * Static so the View can be fetched from a module without a factory. A null from
   * provideTopicSelectView() throws.
   */
  public static TopicSelectContract.View provideTopicSelectView(TopicSelectModule instance) {
    return Preconditions.checkNotNull(instance.provideTopicSelectView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
