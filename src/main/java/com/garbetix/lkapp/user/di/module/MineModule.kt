/*
 * Dagger module for MineActivity: the stored view is returned as is, and MineModel is exposed
 * under the MineContract.Model interface, both cached per component.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.MineContract
import com.garbetix.lkapp.user.mvp.model.MineModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class MineModule(private val view: MineContract.View) {
    @ActivityScope
    @Provides
    fun provideMineView(): MineContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideMineModel(model: MineModel): MineContract.Model {
        return model
    }
}
