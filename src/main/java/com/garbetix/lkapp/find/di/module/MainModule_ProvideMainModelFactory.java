/*
 * Provides MainContract.Model. Each get() fetches a MainModel from modelProvider, passes it
 * through MainModule.provideMainModel and returns the result only if it is non-null.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.MainContract;
import com.garbetix.lkapp.find.mvp.model.MainModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainModule_ProvideMainModelFactory implements Factory<MainContract.Model> {
    private final MainModule module;
    private final Provider<MainModel> modelProvider;

    public MainModule_ProvideMainModelFactory(MainModule module, Provider<MainModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public MainContract.Model get() {
        return provideMainModel(module, modelProvider.get());
    }

    /**
     * Same as calling the constructor. Neither argument is checked for null at this point.
     */
    public static MainModule_ProvideMainModelFactory create(MainModule module,
                                                            Provider<MainModel> modelProvider) {
        return new MainModule_ProvideMainModelFactory(module, modelProvider);
    }

    /**
     * Callable without a factory instance. Once the model is in hand, the module call and the null
     * check are all the work that get() does.
     */
    public static MainContract.Model provideMainModel(MainModule instance, MainModel model) {
        return Preconditions.checkNotNull(instance.provideMainModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
