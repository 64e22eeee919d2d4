/*
 * Supplies the TopicSelect2 contract Model. get() first takes a concrete TopicSelect2Model from
 * the provider. It then lets the module turn that into the contract type, and throws if the module
 * returns null.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicSelect2Contract;
import com.garbetix.lkapp.find.mvp.model.TopicSelect2Model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicSelect2Module_ProvideTopicSelect2ModelFactory implements Factory<TopicSelect2Contract.Model> {
  private final TopicSelect2Module module;

  /**
   * Source of the concrete model. get() calls it once per request, so whether requests share one
   * instance depends on this provider.
   */
  private final Provider<TopicSelect2Model> modelProvider;

  public TopicSelect2Module_ProvideTopicSelect2ModelFactory(TopicSelect2Module module,
      Provider<TopicSelect2Model> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public TopicSelect2Contract.Model get() {
    // The provider is called before the module method, so any failure in building the concrete
    // model shows up here, before the module runs.
    return provideTopicSelect2Model(module, modelProvider.get());
  }

  public static TopicSelect2Module_ProvideTopicSelect2ModelFactory create(TopicSelect2Module module,
      Provider<TopicSelect2Model> modelProvider) {
    return new TopicSelect2Module_ProvideTopicSelect2ModelFactory(module, modelProvider);
  }

  /**
   * Static entry for a caller that already holds a model. A null from the module throws instead of
   * being returned.
   */
  public static TopicSelect2Contract.Model provideTopicSelect2Model(TopicSelect2Module instance,
      TopicSelect2Model model) {
    return Preconditions.checkNotNull(instance.provideTopicSelect2Model(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
