/*
 * Supplies FindDetailContract.View by passing each get() on to the module's provideFindDetailView,
 * which takes no dependencies. The factory holds only the module reference and adds a null check.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindDetailContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindDetailModule_ProvideFindDetailViewFactory implements Factory<FindDetailContract.View> {
    private final FindDetailModule module;

    public FindDetailModule_ProvideFindDetailViewFactory(FindDetailModule module) {
        this.module = module;
    }

    @Override
    public FindDetailContract.View get() {
        return provideFindDetailView(module);
    }

    public static FindDetailModule_ProvideFindDetailViewFactory create(FindDetailModule module) {
        return new FindDetailModule_ProvideFindDetailViewFactory(module);
    }

    public static FindDetailContract.View provideFindDetailView(FindDetailModule instance) {
        // A null from the module raises NullPointerException here with the given message, so this
        // path never returns a null view.
        return Preconditions.checkNotNull(instance.provideFindDetailView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
