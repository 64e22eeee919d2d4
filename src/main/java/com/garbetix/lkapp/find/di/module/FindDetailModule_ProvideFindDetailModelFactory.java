/*
 * Supplies FindDetailContract.Model to the Dagger graph. get() pulls a FindDetailModel from the
 * provider, passes it to the module's provideFindDetailModel and returns the result after a null
 * check. Only the two final references are held, so every get() repeats the whole path.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.FindDetailContract;
import com.garbetix.lkapp.find.mvp.model.FindDetailModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FindDetailModule_ProvideFindDetailModelFactory implements Factory<FindDetailContract.Model> {
    private final FindDetailModule module;
    private final Provider<FindDetailModel> modelProvider;

    public FindDetailModule_ProvideFindDetailModelFactory(FindDetailModule module,
                                                          Provider<FindDetailModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public FindDetailContract.Model get() {
        // The provider runs before the module method, so a failure while building FindDetailModel
        // ends get() without the module being called.
        return provideFindDetailModel(module, modelProvider.get());
    }

    public static FindDetailModule_ProvideFindDetailModelFactory create(FindDetailModule module,
                                                                        Provider<FindDetailModel> modelProvider) {
        return new FindDetailModule_ProvideFindDetailModelFactory(module, modelProvider);
    }

    public static FindDetailContract.Model provideFindDetailModel(FindDetailModule instance,
                                                                  FindDetailModel model) {
        // If the module returns null, Preconditions.checkNotNull throws NullPointerException with
        // this message instead of handing null on.
        return Preconditions.checkNotNull(instance.provideFindDetailModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
