/*
 * Dagger module binding PrivacyContract.View to the constructor's instance and
 * PrivacyContract.Model to PrivacyModel. FragmentScope keeps one of each per component instance.
 */
package com.garbetix.lkapp.msg.di.module

import com.garbetix.lkapp.msg.mvp.contract.PrivacyContract
import com.garbetix.lkapp.msg.mvp.model.PrivacyModel
import com.jess.arms.di.scope.FragmentScope

import dagger.Module
import dagger.Provides

@Module
class PrivacyModule(private val view: PrivacyContract.View) {

    @FragmentScope
    @Provides
    fun providePrivacyView(): PrivacyContract.View {
        return this.view
    }

    @FragmentScope
    @Provides
    fun providePrivacyModel(model: PrivacyModel): PrivacyContract.Model {
        return model
    }

}
