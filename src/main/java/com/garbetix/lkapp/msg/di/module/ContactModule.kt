/*
 * Dagger module binding ContactContract.View to the instance passed in and ContactContract.Model
 * to ContactModel. Both are ActivityScope, so each component instance reuses one of each.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.ContactContract
import com.garbetix.lkapp.msg.mvp.model.ContactModel
import com.jess.arms.di.scope.ActivityScope

import dagger.Module
import dagger.Provides

@Module
class ContactModule(private val view: ContactContract.View) {

    @ActivityScope
    @Provides
    fun provideContactView(): ContactContract.View {
        return this.view
    }

    @ActivityScope
    @Provides
    fun provideContactModel(model: ContactModel): ContactContract.Model {
        return model
    }

}
