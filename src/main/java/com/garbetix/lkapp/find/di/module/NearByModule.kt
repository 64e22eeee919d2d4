/*
 * Dagger module returning the NearByContract.View given at construction and exposing NearByModel
 * as NearByContract.Model. Both are cached once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.NearByContract
import com.garbetix.lkapp.find.mvp.model.NearByModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class NearByModule(private val view: NearByContract.View) {

    @ActivityScope
    @Provides
    fun provideNearByView(): NearByContract.View {
        return view
    }


    @ActivityScope
    @Provides
    fun provideNearByModel(model: NearByModel): NearByContract.Model {
        return model
    }
}
