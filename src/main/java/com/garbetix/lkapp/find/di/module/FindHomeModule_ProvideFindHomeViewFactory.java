/*
 * Produces FindHomeContract.View by asking the FindHomeModule for it on every get(). The module
 * method needs no other dependency, so the factory keeps just that one reference.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindHomeContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindHomeModule_ProvideFindHomeViewFactory implements Factory<FindHomeContract.View> {
    private final FindHomeModule module;

    public FindHomeModule_ProvideFindHomeViewFactory(FindHomeModule module) {
        this.module = module;
    }

    @Override
    public FindHomeContract.View get() {
        return provideFindHomeView(module);
    }

    public static FindHomeModule_ProvideFindHomeViewFactory create(FindHomeModule module) {
        return new FindHomeModule_ProvideFindHomeViewFactory(module);
    }

    public static FindHomeContract.View provideFindHomeView(FindHomeModule instance) {
        // Throws NullPointerException with this message when the module returns null, so this path
        // never hands out a null view.
        return Preconditions.checkNotNull(instance.provideFindHomeView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
