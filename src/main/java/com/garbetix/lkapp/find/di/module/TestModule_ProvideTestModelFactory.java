/*
 * Produces TestContract.Model. get() obtains a TestModel from modelProvider and returns the result
 * of TestModule.provideTestModel applied to it, after a null check. The provider is consulted on
 * every call.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TestContract;
import com.garbetix.lkapp.find.mvp.model.TestModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TestModule_ProvideTestModelFactory implements Factory<TestContract.Model> {
    private final TestModule module;
    private final Provider<TestModel> modelProvider;

    public TestModule_ProvideTestModelFactory(TestModule module, Provider<TestModel> modelProvider) {
        this.module = module;
        this.modelProvider = modelProvider;
    }

    @Override
    public TestContract.Model get() {
        return provideTestModel(module, modelProvider.get());
    }

    /**
     * Same as the constructor, and the arguments are not checked.
     */
    public static TestModule_ProvideTestModelFactory create(TestModule module,
                                                            Provider<TestModel> modelProvider) {
        return new TestModule_ProvideTestModelFactory(module, modelProvider);
    }

    /**
     * The module decides which object is returned. A null answer stops here with
     * NullPointerException and this message.
     */
    public static TestContract.Model provideTestModel(TestModule instance, TestModel model) {
        return Preconditions.checkNotNull(instance.provideTestModel(model), "Cannot return null from a non-@Nullable @Provides method");
    }
}
