/*
 * Dagger module binding FriendContract.View to the given instance and FriendContract.Model to
 * FriendModel. FragmentScope caches one of each per component instance.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.FriendContract
import com.garbetix.lkapp.msg.mvp.model.FriendModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class FriendModule(private val view: FriendContract.View) {

    @FragmentScope
    @Provides
    fun provideFriendView(): FriendContract.View {
        return this.view
    }

    @FragmentScope
    @Provides
    fun provideFriendModel(model: FriendModel): FriendContract.Model {
        return model
    }

}
