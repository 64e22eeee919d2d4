/*
 * Supplies NearByContract.View by calling NearByModule.provideNearByView on every get() and
 * refusing a null answer. No provider is involved because the module method takes no arguments.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.NearByContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NearByModule_ProvideNearByViewFactory implements Factory<NearByContract.View> {
    private final NearByModule module;

    public NearByModule_ProvideNearByViewFactory(NearByModule module) {
        this.module = module;
    }

    @Override
    public NearByContract.View get() {
        return provideNearByView(module);
    }

    public static NearByModule_ProvideNearByViewFactory create(NearByModule module) {
        return new NearByModule_ProvideNearByViewFactory(module);
    }

    public static NearByContract.View provideNearByView(NearByModule instance) {
        // checkNotNull returns the view unchanged when it is present and throws
        // NullPointerException with this message otherwise.
        return Preconditions.checkNotNull(instance.provideNearByView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
