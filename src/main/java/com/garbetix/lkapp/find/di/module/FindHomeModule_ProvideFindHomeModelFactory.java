/*
 * Produces FindHomeContract.Model for injection. A get() call first takes a FindHomeModel from
 * modelProvider, then has the FindHomeModule turn it into the contract type through
 * provideFindHomeModel, and finally refuses a null answer. Nothing is cached between calls.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindHomeContract;
import com.garbetix.lkapp.find.mvp.model.FindHomeModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindHomeModule_ProvideFindHomeModelFactory implements Factory<FindHomeContract.Model> {
    private final FindHomeModule module;
    private final Provider<FindHomeModel> modelProvider;

    public FindHomeModule_ProvideFindHomeModelFactory(FindHomeModule module,
                                                      Provider<FindHomeModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public FindHomeContract.Model get() {
        return provideFindHomeModel(module, modelProvider.get());
    }

    /**
     * Stores the arguments unchecked, so a null module or provider only shows up as a
     * NullPointerException when get() is called.
     */
    public static FindHomeModule_ProvideFindHomeModelFactory create(FindHomeModule module,
                                                                    Provider<FindHomeModel> modelProvider) {
        return new FindHomeModule_ProvideFindHomeModelFactory(module, modelProvider);
    }

    public static FindHomeContract.Model provideFindHomeModel(FindHomeModule instance,
                                                              FindHomeModel model) {
        // Static, so the value can be built from a module and a model without a factory. A null
        // return throws NullPointerException.
        return Preconditions.checkNotNull(instance.provideFindHomeModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
