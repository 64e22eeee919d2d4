/*
 * Dagger module giving UserHomeComponent its view, passed in at construction, and UserHomeModel
 * exposed as the contract's Model.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.UserHomeContract
import com.garbetix.lkapp.user.mvp.model.UserHomeModel
import com.jess.arms.di.scope.FragmentScope
import dagger.Module
import dagger.Provides

@Module
class UserHomeModule(private val view: UserHomeContract.View) {
    /**
     * Fragment scope here must match UserHomeComponent's scope, or Dagger refuses to build the
     * graph.
     */
    @FragmentScope
    @Provides
    fun provideUserHomeView(): UserHomeContract.View {
        return view
    }

    @FragmentScope
    @Provides
    fun provideUserHomeModel(model: UserHomeModel): UserHomeContract.Model {
        return model
    }
}
