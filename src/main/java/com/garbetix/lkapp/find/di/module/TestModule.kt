/*
 * Dagger module returning the TestContract.View given at construction and exposing TestModel as
 * TestContract.Model. Both are cached once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.TestContract
import com.garbetix.lkapp.find.mvp.model.TestModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class TestModule (private val view: TestContract.View){

    @ActivityScope
    @Provides
    fun provideTestView(): TestContract.View{
        return view
    }

    @ActivityScope
    @Provides
    fun provideTestModel(model: TestModel): TestContract.Model{
        return model
    }
}
