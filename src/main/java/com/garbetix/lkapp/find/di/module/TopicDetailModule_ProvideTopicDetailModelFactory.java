/*
 * Supplies TopicDetailContract.Model to the graph. On get(), a TopicDetailModel is taken from
 * modelProvider and handed to TopicDetailModule.provideTopicDetailModel, whose result is returned
 * only if it is non-null. The factory keeps nothing but its two final references, so each call
 * walks the same path.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TopicDetailContract;
import com.garbetix.lkapp.find.mvp.model.TopicDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicDetailModule_ProvideTopicDetailModelFactory implements Factory<TopicDetailContract.Model> {
    private final TopicDetailModule module;
    private final Provider<TopicDetailModel> modelProvider;

    public TopicDetailModule_ProvideTopicDetailModelFactory(TopicDetailModule module,
                                                            Provider<TopicDetailModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public TopicDetailContract.Model get() {
        // Because the provider call is the argument, it completes before the module method starts.
        // If it throws, the module is not invoked for that call.
        return provideTopicDetailModel(module, modelProvider.get());
    }

    public static TopicDetailModule_ProvideTopicDetailModelFactory create(TopicDetailModule module,
                                                                          Provider<TopicDetailModel> modelProvider) {
        return new TopicDetailModule_ProvideTopicDetailModelFactory(module, modelProvider);
    }

    public static TopicDetailContract.Model provideTopicDetailModel(TopicDetailModule instance,
                                                                    TopicDetailModel model) {
        return Preconditions.checkNotNull(instance.provideTopicDetailModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
