/*
 * Turns a FindListModel into the FindListContract.Model that the graph injects. get() resolves the
 * concrete model through modelProvider, hands it to FindListModule.provideFindListModel and checks
 * the result for null before returning it. The class keeps only its two constructor arguments, so
 * calls share no other state.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindListContract;
import com.garbetix.lkapp.find.mvp.model.FindListModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindListModule_ProvideFindListModelFactory implements Factory<FindListContract.Model> {
    private final FindListModule module;
    private final Provider<FindListModel> modelProvider;

    public FindListModule_ProvideFindListModelFactory(FindListModule module,
                                                      Provider<FindListModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public FindListContract.Model get() {
        // Because of argument evaluation order, modelProvider.get() runs, and may throw, before
        // the module method is entered.
        return provideFindListModel(module, modelProvider.get());
    }

    public static FindListModule_ProvideFindListModelFactory create(FindListModule module,
                                                                    Provider<FindListModel> modelProvider) {
        return new FindListModule_ProvideFindListModelFactory(module, modelProvider);
    }

    public static FindListContract.Model provideFindListModel(FindListModule instance,
                                                              FindListModel model) {
        return Preconditions.checkNotNull(instance.provideFindListModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
