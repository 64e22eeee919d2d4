/*
 * Provides MainContract.View by calling MainModule.provideMainView on each get() and rejecting a
 * null result. The module is the only state held.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainModule_ProvideMainViewFactory implements Factory<MainContract.View> {
    private final MainModule module;

    public MainModule_ProvideMainViewFactory(MainModule module) {
        this.module = module;
    }

    @Override
    public MainContract.View get() {
        return provideMainView(module);
    }

    public static MainModule_ProvideMainViewFactory create(MainModule module) {
        return new MainModule_ProvideMainViewFactory(module);
    }

    public static MainContract.View provideMainView(MainModule instance) {
        // Preconditions.checkNotNull raises NullPointerException with this message if the module
        // yields null, and otherwise returns the view unchanged.
        return Preconditions.checkNotNull(instance.provideMainView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
