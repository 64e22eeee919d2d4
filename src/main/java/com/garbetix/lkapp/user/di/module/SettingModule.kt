/*
 * Dagger module that supplies SettingComponent with the settings view and with SettingModel bound
 * to its contract interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.SettingContract
import com.garbetix.lkapp.user.mvp.model.SettingModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class SettingModule(private val view: SettingContract.View) {
    @ActivityScope
    @Provides
    fun provideSettingView(): SettingContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideSettingModel(model: SettingModel): SettingContract.Model {
        return model
    }
}
