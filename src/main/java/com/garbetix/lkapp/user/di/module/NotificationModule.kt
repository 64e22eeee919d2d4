/*
 * Dagger module providing NotificationComponent with the notification view and with
 * NotificationModel bound to its contract interface.
 */
package com.garbetix.lkapp.user.di.module

import com.garbetix.lkapp.user.mvp.contract.NotificationContract
import com.garbetix.lkapp.user.mvp.model.NotificationModel
import com.jess.arms.di.scope.ActivityScope
import dagger.Module
import dagger.Provides

/**
 * Because this module takes a constructor argument, Dagger cannot create it; the component's
 * builder must be handed an instance.
 */
@Module
class NotificationModule(private val view: NotificationContract.View) {
    @ActivityScope
    @Provides
    fun provideNotificationView(): NotificationContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideNotificationModel(model: NotificationModel): NotificationContract.Model {
        return model
    }
}
