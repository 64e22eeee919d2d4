/*
 * Dagger module giving FindHomeComponent the FindHomeContract.View passed to its constructor. It
 * exposes FindHomeModel as the contract Model, each cached per @FragmentScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.FindHomeContract
import com.garbetix.lkapp.find.mvp.model.FindHomeModel
import com.jess.arms.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class FindHomeModule(private val view: FindHomeContract.View) {
    @FragmentScope
    @Provides
    fun provideFindHomeView(): FindHomeContract.View {
        return this.view
    }

    @FragmentScope
    @Provides
    fun provideFindHomeModel(model: FindHomeModel): FindHomeContract.Model {
        return model
    }
}
