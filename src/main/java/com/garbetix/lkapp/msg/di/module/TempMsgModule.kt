/*
 * Dagger module binding TempMsgContract.View to the instance passed in and TempMsgContract.Model
 * to TempMsgModel. ActivityScope keeps one of each per component instance.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.TempMsgContract
import com.garbetix.lkapp.msg.mvp.model.TempMsgModel
import com.jess.arms.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class TempMsgModule(private val view: TempMsgContract.View) {

    @ActivityScope
    @Provides
    fun provideTempMsgView(): TempMsgContract.View {
        return this.view
    }

    @ActivityScope
    @Provides
    fun provideTempMsgModel(model: TempMsgModel): TempMsgContract.Model {
        return model
    }
}
