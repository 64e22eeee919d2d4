/*
 * Builds MatchContract.Model for injection from two inputs: the MatchModule, which chooses the
 * returned object, and a provider of MatchModel, queried once per get(). The provider's result
 * goes straight into provideMatchModel, and the answer is null-checked before it is returned.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.MatchContract;
import com.garbetix.lkapp.find.mvp.model.MatchModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchModule_ProvideMatchModelFactory implements Factory<MatchContract.Model> {
    private final MatchModule module;
    private final Provider<MatchModel> modelProvider;

    public MatchModule_ProvideMatchModelFactory(MatchModule module,
                                                Provider<MatchModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public MatchContract.Model get() {
        // The provider is called anew on every get(), so its own scoping decides whether the
        // module sees the same MatchModel each time.
        return provideMatchModel(module, modelProvider.get());
    }

    public static MatchModule_ProvideMatchModelFactory create(MatchModule module,
                                                              Provider<MatchModel> modelProvider){
        return new MatchModule_ProvideMatchModelFactory(module, modelProvider);
    }

    public static  MatchContract.Model provideMatchModel(MatchModule instance,
                                                         MatchModel model) {
        return Preconditions.checkNotNull(instance.provideMatchModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
