/*
 * Adapts PublishVideoModule's view method to Dagger's Factory interface, so callers can use get()
 * on an instance or the static providePublishVideoView without one.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.PublishVideoContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Yields PublishVideoContract.View from the module alone. Every get() calls the module again
 * without caching.
 */
public final class PublishVideoModule_ProvidePublishVideoViewFactory implements Factory<PublishVideoContract.View> {
    /**
     * Stored exactly as given with no null check, so a null module fails only when get() first
     * calls it.
     */
    private final PublishVideoModule module;

    public PublishVideoModule_ProvidePublishVideoViewFactory(PublishVideoModule module) {
        this.module = module;
    }

    @Override
    public PublishVideoContract.View get() {
        return providePublishVideoView(module);
    }

    /**
     * Gives the same result as the public constructor.
     */
    public static PublishVideoModule_ProvidePublishVideoViewFactory create(PublishVideoModule module) {
        return new PublishVideoModule_ProvidePublishVideoViewFactory(module);
    }

    /**
     * Throws NullPointerException when the module returns null.
     */
    public static PublishVideoContract.View providePublishVideoView(PublishVideoModule instance) {
        return Preconditions.checkNotNull(instance.providePublishVideoView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
