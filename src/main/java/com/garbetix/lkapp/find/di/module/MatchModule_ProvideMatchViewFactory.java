/*
 * Delivers MatchContract.View from MatchModule.provideMatchView, called once per get(), with a
 * null check on the result.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.MatchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MatchModule_ProvideMatchViewFactory implements Factory<MatchContract.View> {
    private final MatchModule module;

    public MatchModule_ProvideMatchViewFactory(MatchModule module) {
        // Kept unchecked, so a null module fails with NullPointerException only at get().
        this.module = module;
    }

    @Override
    public MatchContract.View get() {
        return provideMatchView(module);
    }

    public static MatchModule_ProvideMatchViewFactory create(MatchModule module) {
        return new MatchModule_ProvideMatchViewFactory(module);
    }

    /**
     * Static entry point that needs only the module. A null return throws NullPointerException
     * with the given message.
     */
    public static MatchContract.View provideMatchView(MatchModule module) {
        return Preconditions.checkNotNull(module.provideMatchView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
