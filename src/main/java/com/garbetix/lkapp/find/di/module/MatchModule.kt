/*
 * Dagger module returning the MatchContract.View given at construction and exposing MatchModel as
 * MatchContract.Model. Both are cached once per @ActivityScope component.
 */
package com.garbetix.lkapp.find.di.module

import com.garbetix.lkapp.find.mvp.contract.MatchContract
import com.garbetix.lkapp.find.mvp.model.MatchModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class MatchModule(private val view: MatchContract.View) {

    @ActivityScope
    @Provides
    fun provideMatchView(): MatchContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideMatchModel(model: MatchModel): MatchContract.Model{
        return model
    }
}
