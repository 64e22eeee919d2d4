/*
 * Dagger module binding MsgContract.View to the constructor instance and MsgContract.Model to
 * MsgModel, each cached once per FragmentScope component.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.MsgContract
import com.garbetix.lkapp.msg.mvp.model.MsgModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class MsgModule(private val view: MsgContract.View) {

    @FragmentScope
    @Provides
    fun provideMsgView(): MsgContract.View {
        return this.view
    }

    @FragmentScope
    @Provides
    fun provideMsgModel(model: MsgModel): MsgContract.Model {
        return model
    }
}
