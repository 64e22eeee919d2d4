/*
 * Produces TestContract.View by passing each get() on to TestModule.provideTestView and rejecting
 * null. The module is the only state held.
 */
package com.garbetix.lkapp.find.di.module;

import com.garbetix.lkapp.find.mvp.contract.TestContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TestModule_ProvideTestViewFactory implements Factory<TestContract.View> {
    private final TestModule module;

    public TestModule_ProvideTestViewFactory(TestModule module) {
        this.module = module;
    }

    @Override
    public TestContract.View get() {
        return provideTestView(module);
    }

    public static TestModule_ProvideTestViewFactory create(TestModule module) {
        return new TestModule_ProvideTestViewFactory(module);
    }

    public static TestContract.View provideTestView(TestModule instance) {
        // checkNotNull passes a non-null view through and throws NullPointerException with this
        // message otherwise.
        return Preconditions.checkNotNull(instance.provideTestView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
