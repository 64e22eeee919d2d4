/*
 * Dagger module binding FindMsgContract.View to the constructor's instance and
 * FindMsgContract.Model to FindMsgModel. Both are ActivityScope, so one component instance reuses
 * them.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.FindMsgContract
import com.garbetix.lkapp.msg.mvp.model.FindMsgModel
import com.jess.arms.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class FindMsgModule(private val view: FindMsgContract.View) {

    @ActivityScope
    @Provides
    fun provideFindMsgView(): FindMsgContract.View {
        return this.view
    }

    @ActivityScope
    @Provides
    fun provideFindMsgModel(model: FindMsgModel): FindMsgContract.Model {
        return model
    }

}
