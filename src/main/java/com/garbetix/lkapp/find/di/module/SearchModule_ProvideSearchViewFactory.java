/*
 * Provides SearchContract.View through SearchModule.provideSearchView, called once per get(), with
 * null results rejected. The module is the only field.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.SearchContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchModule_ProvideSearchViewFactory implements Factory<SearchContract.View> {
    private final SearchModule module;

    public SearchModule_ProvideSearchViewFactory(SearchModule module) {
        // Not validated, so a null module surfaces as NullPointerException from get().
        this.module = module;
    }

    @Override
    public SearchContract.View get() {
        return provideSearchView(module);
    }

    public static SearchModule_ProvideSearchViewFactory create(SearchModule module) {
        return new SearchModule_ProvideSearchViewFactory(module);
    }

    public static SearchContract.View provideSearchView(SearchModule instance) {
        // Usable without a factory. A null from the module throws NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.provideSearchView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
