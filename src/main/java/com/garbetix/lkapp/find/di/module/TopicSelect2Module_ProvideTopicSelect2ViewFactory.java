/*
 * Hands the TopicSelect2 View to Dagger. On every get() it asks the stored module and throws
 * rather than returning a null View.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TopicSelect2Module_ProvideTopicSelect2ViewFactory implements Factory<TopicSelect2Contract.View> {
  private final TopicSelect2Module module;

  public TopicSelect2Module_ProvideTopicSelect2ViewFactory(TopicSelect2Module module) {
    this.module = module;
  }

  @Override
  public TopicSelect2Contract.View get() {
    return provideTopicSelect2View(module);
  }

  public static TopicSelect2Module_ProvideTopicSelect2ViewFactory create(
      TopicSelect2Module module) {
    return new TopicSelect2Module_ProvideTopicSelect2ViewFactory(module);
  }

  /**
   * Static entry that needs only the module. The check throws with the given message when
   * provideTopicSelect2View() yields null.
   */
  public static TopicSelect2Contract.View provideTopicSelect2View(TopicSelect2Module instance) {
    return Preconditions.checkNotNull(instance.provideTopicSelect2View(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
