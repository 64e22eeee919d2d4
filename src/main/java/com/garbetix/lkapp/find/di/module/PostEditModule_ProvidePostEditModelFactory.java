/*
 * Yields PostEditContract.Model for the graph. Each get() draws a PostEditModel from
 * modelProvider, passes it to PostEditModule.providePostEditModel and null-checks the outcome. The
 * two final fields are the factory's only state and are fixed at construction.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.PostEditContract;
import com.garbetix.lkapp.find.mvp.model.PostEditModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PostEditModule_ProvidePostEditModelFactory implements Factory<PostEditContract.Model> {
    private final PostEditModule module;
    private final Provider<PostEditModel> modelProvider;

    public PostEditModule_ProvidePostEditModelFactory(PostEditModule module,
                                                      Provider<PostEditModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public PostEditContract.Model get() {
        return providePostEditModel(module, modelProvider.get());
    }

    /**
     * Wraps the constructor. The arguments are stored as given, so a null module or provider is
     * noticed only when get() runs.
     */
    public static PostEditModule_ProvidePostEditModelFactory create(PostEditModule module,
                                                                    Provider<PostEditModel> modelProvider){
        return new PostEditModule_ProvidePostEditModelFactory(module, modelProvider);
    }

    public static  PostEditContract.Model providePostEditModel(PostEditModule instance,
                                                               PostEditModel model) {
        // A null result ends in a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.providePostEditModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
