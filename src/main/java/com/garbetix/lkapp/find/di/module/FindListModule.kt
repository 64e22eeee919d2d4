/*
 * Dagger module giving FindListComponent the FindListContract.View passed to its constructor. It
 * exposes FindListModel as the contract Model, each cached per @FragmentScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.FindListContract
import com.garbetix.lkapp.find.mvp.model.FindListModel
import com.jess.arms.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class FindListModule(private val view: FindListContract.View) {

    @FragmentScope
    @Provides
    fun provideFindListView(): FindListContract.View {
        return view
    }

    @FragmentScope
    @Provides
    fun provideFindListModel(model: FindListModel): FindListContract.Model {
        return model
    }
}
