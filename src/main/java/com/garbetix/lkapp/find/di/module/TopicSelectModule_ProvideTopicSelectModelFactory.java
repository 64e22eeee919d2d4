/*
 * Supplies the TopicSelect contract Model. get() takes a concrete TopicSelectModel from its
 * provider, passes it to the module's provideTopicSelectModel, and throws if that returns null.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicSelectContract;
import com.garbetix.lkapp.find.mvp.model.TopicSelectModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicSelectModule_ProvideTopicSelectModelFactory implements Factory<TopicSelectContract.Model> {
  private final TopicSelectModule module;

  /**
   * Called once per get(), so the sharing of model instances follows this provider's own scoping.
   */
  private final Provider<TopicSelectModel> modelProvider;

  public TopicSelectModule_ProvideTopicSelectModelFactory(TopicSelectModule module,
      Provider<TopicSelectModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public TopicSelectContract.Model get() {
    // Getting the concrete model first means the module method always receives an already-built
    // instance.
    return provideTopicSelectModel(module, modelProvider.get());
  }

  public static TopicSelectModule_ProvideTopicSelectModelFactory create(TopicSelectModule module,
      Provider<TopicSelectModel> modelProvider) {
    return new TopicSelectModule_ProvideTopicSelectModelFactory(module, modelProvider);
  }

  /**
   * Static form for a caller holding a model and module. A null from the module throws with the
   * given message.
   */
  public static TopicSelectContract.Model provideTopicSelectModel(TopicSelectModule instance,
      TopicSelectModel model) {
    return Preconditions.checkNotNull(instance.provideTopicSelectModel(model), "Cannot return null from a non-@Nullable @Provides method");
  }
}
