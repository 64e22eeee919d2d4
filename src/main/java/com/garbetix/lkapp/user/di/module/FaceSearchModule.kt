/*
 * Dagger module giving FaceSearchComponent the view passed to its constructor and the model bound
 * to its interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.FaceSearchContract
import com.garbetix.lkapp.user.mvp.model.FaceSearchModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class FaceSearchModule(private val view: FaceSearchContract.View) {
    @ActivityScope
    @Provides
    fun provideFaceSearchView(): FaceSearchContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideFaceSearchModel(model: FaceSearchModel): FaceSearchContract.Model {
        return model
    }
}
