/*
 * Supplies NearByContract.Model. On get() it resolves a NearByModel from modelProvider, lets
 * NearByModule.provideNearByModel map it to the contract type, and fails fast if that yields null.
 * The factory holds only the module and the provider, so it adds no caching of its own.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.NearByContract;
import com.garbetix.lkapp.find.mvp.model.NearByModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NearByModule_ProvideNearByModelFactory implements Factory<NearByContract.Model> {
    private final NearByModule module;
    private final Provider<NearByModel> modelProvider;

    public NearByModule_ProvideNearByModelFactory(NearByModule module,
                                                  Provider<NearByModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public NearByContract.Model get() {
        return provideNearByModel(module, modelProvider.get());
    }

    public static NearByModule_ProvideNearByModelFactory create(NearByModule module,
                                                                Provider<NearByModel> modelProvider) {
        return new NearByModule_ProvideNearByModelFactory(module, modelProvider);
    }

    /**
     * Static, so the mapping and the null check can run with explicit arguments. A null from the
     * module throws NullPointerException.
     */
    public static NearByContract.Model provideNearByModel(NearByModule instance,
                                                          NearByModel model) {
        return Preconditions.checkNotNull(instance.provideNearByModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
