/*
 * Provides SearchContract.Model by feeding a SearchModel from modelProvider into
 * SearchModule.provideSearchModel on each get() and checking the result for null. Construction
 * only stores the two references, with no validation.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.SearchContract;
import com.garbetix.lkapp.find.mvp.model.SearchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SearchModule_ProvideSearchModelFactory implements Factory<SearchContract.Model> {
    private final SearchModule module;
    private final Provider<SearchModel> modelProvider;

    public SearchModule_ProvideSearchModelFactory(SearchModule module,
                                                   Provider<SearchModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public SearchContract.Model get() {
        // modelProvider.get() is evaluated first as the argument, so its failures surface before
        // the module is consulted.
        return provideSearchModel(module, modelProvider.get());
    }

    public static SearchModule_ProvideSearchModelFactory create(SearchModule module,
                                                                 Provider<SearchModel> modelProvider) {
        return new SearchModule_ProvideSearchModelFactory(module, modelProvider);
    }

    public static SearchContract.Model provideSearchModel(SearchModule instance, SearchModel model) {
        // Throws NullPointerException with this message if the module returns null, and otherwise
        // returns the module's value as is.
        return Preconditions.checkNotNull(instance.provideSearchModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
