/*
 * Dagger module giving UserVideoComponent the view passed to its constructor and UserVideoModel
 * under the contract's Model type.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.UserVideoContract
import com.garbetix.lkapp.user.mvp.model.UserVideoModel
import com.jess.arms.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class UserVideoModule(private val view: UserVideoContract.View) {
    @FragmentScope
    @Provides
    fun provideUserVideoView(): UserVideoContract.View {
        return view
    }

    @FragmentScope
    @Provides
    fun provideUserVideoModel(model: UserVideoModel): UserVideoContract.Model {
        return model
    }
}
