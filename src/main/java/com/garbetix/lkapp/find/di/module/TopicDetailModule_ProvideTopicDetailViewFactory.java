/*
 * Hands the topic detail View to Dagger. Each get() call asks the stored module for the View and
 * throws rather than passing on a null result.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicDetailModule_ProvideTopicDetailViewFactory implements Factory<TopicDetailContract.View> {
  /**
   * The module whose provideTopicDetailView() supplies the View. It is kept for the whole life of
   * the factory.
   */
  private final TopicDetailModule module;

  public TopicDetailModule_ProvideTopicDetailViewFactory(TopicDetailModule module) {
    this.module = module;
  }

  @Override
  public TopicDetailContract.View get() {
    return provideTopicDetailView(module);
  }

  public static TopicDetailModule_ProvideTopicDetailViewFactory create(TopicDetailModule module) {
    return new TopicDetailModule_ProvideTopicDetailViewFactory(module);
  }

  /**
   * This is static, so a caller can get the View from a module without building a factory. The
   * check throws with the given message if the module returns null.
   */
  public static TopicDetailContract.View provideTopicDetailView(TopicDetailModule instance) {
    return Preconditions.checkNotNull(instance.provideTopicDetailView(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
