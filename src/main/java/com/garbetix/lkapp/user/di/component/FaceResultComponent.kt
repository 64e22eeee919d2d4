/*
 * One Dagger component serves five face-related activities; Dagger picks the inject overload by
 * argument type and fills each activity's injected fields from AppComponent and FaceResultModule.
 */
package com.garbetix.lkapp.user.di.component

import com.garbetix.lkapp.user.di.module.FaceResultModule
import com.garbetix.lkapp.user.mvp.ui.activity.FaceMaxImageActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceResultActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceStarResultActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceUserActivity
import com.garbetix.lkapp.user.mvp.ui.activity.FaceWishListActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import dagger.Component

@ActivityScope
@Component(dependencies = [(AppComponent::class)], modules = [(FaceResultModule::class)])
interface FaceResultComponent {
    /**
     * All five overloads read from the same module, so a binding added to FaceResultModule becomes
     * injectable into every one of these activities.
     */
    fun inject(activity: FaceMaxImageActivity)
    fun inject(activity: FaceResultActivity)
    fun inject(activity: FaceStarResultActivity)
    fun inject(activity: FaceUserActivity)
    fun inject(activity: FaceWishListActivity)
}
