/*
 * Dagger module providing UserTopicComponent with the topic view and UserTopicModel bound to its
 * contract interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.UserTopicContract
import com.garbetix.lkapp.user.mvp.model.UserTopicModel
import com.jess.arms.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class UserTopicModule(private val view: UserTopicContract.View) {
    @FragmentScope
    @Provides
    fun provideUserTopicView(): UserTopicContract.View {
        return view
    }

    @FragmentScope
    @Provides
    fun provideUserTopicModel(model: UserTopicModel): UserTopicContract.Model {
        return model
    }
}
