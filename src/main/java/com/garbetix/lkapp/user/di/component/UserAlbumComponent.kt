/*
 * Dagger component that injects UserAlbumActivity, combining AppComponent's exposed bindings with
 * the view and model that UserAlbumModule provides under activity scope.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.UserAlbumModule
import com.garbetix.lkapp.user.mvp.ui.activity.UserAlbumActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(UserAlbumModule::class)])
interface UserAlbumComponent {
    fun inject(activity: UserAlbumActivity)
}
