/*
 * Yields PostEditContract.View by calling PostEditModule.providePostEditView on each get(), with a
 * null check. It holds nothing but the module.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.PostEditContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostEditModule_ProvidePostEditViewFactory implements Factory<PostEditContract.View> {
    private final PostEditModule module;

    public PostEditModule_ProvidePostEditViewFactory(PostEditModule module) {
        this.module = module;
    }

    @Override
    public PostEditContract.View get() {
        return providePostEditView(module);
    }

    public static PostEditModule_ProvidePostEditViewFactory create(PostEditModule module) {
        return new PostEditModule_ProvidePostEditViewFactory(module);
    }

    /**
     * Static counterpart of get() that needs only the module. If the module returns null,
     * NullPointerException is thrown with this message.
     */
    public static PostEditContract.View providePostEditView(PostEditModule module) {
        return Preconditions.checkNotNull(module.providePostEditView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
