package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields PublishVideoContract.View from the module alone. Every get() calls the module again
 * without caching.
 */
public final class PublishVideoModule_ProvidePostEditViewFactory implements Factory<PublishVideoContract.View> {
    private final PublishVideoModule module;

    public PublishVideoModule_ProvidePostEditViewFactory(PublishVideoModule module) {
        this.module = module;
    }

    @Override
    public PublishVideoContract.View get() {
        return providePostEditView(module);
    }

    public static PublishVideoModule_ProvidePostEditViewFactory create(PublishVideoModule module) {
        return new PublishVideoModule_ProvidePostEditViewFactory(module);
    }

    /**
     * Throws NullPointerException when the module returns null.
     */
    public static PublishVideoContract.View providePostEditView(PublishVideoModule instance) {
        return Preconditions.checkNotNull(instance.providePostEditView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
