/*
 * Dagger component that fills the injected fields of EditSignActivity, combining bindings exposed
 * by AppComponent with the view and model supplied by EditSignModule.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.EditSignModule
import com.garbetix.lkapp.user.mvp.ui.activity.EditSignActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(EditSignModule::class)])
interface EditSignComponent {
    fun inject(activity: EditSignActivity)
}
