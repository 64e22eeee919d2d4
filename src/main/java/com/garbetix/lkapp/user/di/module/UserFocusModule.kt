/*
 * Dagger module providing UserFocusComponent with the focus view and with UserFocusModel bound to
 * its contract interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.UserFocusContract
import com.garbetix.lkapp.user.mvp.model.UserFocusModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class UserFocusModule(private val view: UserFocusContract.View) {
    /**
     * The activity scope on these providers must match UserFocusComponent's scope, or Dagger
     * reports an error at compile time.
     */
    @ActivityScope
    @Provides
    fun provideUserFocusView(): UserFocusContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideUserFocusModel(model: UserFocusModel): UserFocusContract.Model {
        return model
    }
}
