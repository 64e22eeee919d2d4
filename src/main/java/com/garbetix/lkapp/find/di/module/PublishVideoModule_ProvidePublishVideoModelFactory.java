/*
 * Connects PublishVideoModule to the graph as the source of PublishVideoContract.Model, with a
 * provider of PublishVideoModel as the module method's only input. The provider's result is passed
 * straight into providePublishVideoModel, and a null return becomes a NullPointerException rather
 * than being handed out.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract;
import com.garbetix.lkapp.find.mvp.model.PublishVideoModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces PublishVideoContract.Model. Each get() fetches a
 * PublishVideoModel and calls the module again, keeping nothing.
 */
public final class PublishVideoModule_ProvidePublishVideoModelFactory implements Factory<PublishVideoContract.Model> {
    private final PublishVideoModule module;
    /**
     * Queried before the module method runs, so an exception while building PublishVideoModel
     * leaves the module uncalled.
     */
    private final Provider<PublishVideoModel> modelProvider;

    public PublishVideoModule_ProvidePublishVideoModelFactory(PublishVideoModule module,
                                                          Provider<PublishVideoModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public PublishVideoContract.Model get() {
        return providePublishVideoModel(module, modelProvider.get());
    }

    public static PublishVideoModule_ProvidePublishVideoModelFactory create(PublishVideoModule module,
                                                                        Provider<PublishVideoModel> modelProvider) {
        return new PublishVideoModule_ProvidePublishVideoModelFactory(module, modelProvider);
    }

    public static PublishVideoContract.Model providePublishVideoModel(PublishVideoModule instance,
                                                                  PublishVideoModel model) {
        // Static, so a caller holding a module and a model can get the checked result without a
        // factory. checkNotNull returns the value unchanged when it is non-null.
        return Preconditions.checkNotNull(instance.providePublishVideoModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
