/*
 * Exposes FindListContract.View to the graph by forwarding each get() to
 * FindListModule.provideFindListView and null-checking what comes back.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindListContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FindListModule_ProvideFindListViewFactory implements Factory<FindListContract.View> {
    private final FindListModule module;

    /**
     * The module is not checked here, so passing null defers the failure to the first get() call.
     */
    public FindListModule_ProvideFindListViewFactory(FindListModule module) {
        this.module = module;
    }

    @Override
    public FindListContract.View get() {
        return provideFindListView(module);
    }

    public static FindListModule_ProvideFindListViewFactory create(FindListModule module) {
        return new FindListModule_ProvideFindListViewFactory(module);
    }

    public static FindListContract.View provideFindListView(FindListModule instance) {
        // A null view from the module stops here with a NullPointerException that carries this
        // message.
        return Preconditions.checkNotNull(instance.provideFindListView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
