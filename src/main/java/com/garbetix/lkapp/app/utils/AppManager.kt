package com.garbetix.lkapp.app.utils

import android.app.Activity
import java.util.Stack

/**
 * The stack of open activities (AppActivity adds itself on create and leaves on destroy).
 */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    /**
     * The newest activity; throws when none is open.
     */
    fun currentActivity(): Activity = activityStack.lastElement()

    /**
     * Takes the activity off the stack and finishes it if it is not finishing yet.
     */
    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun finishAllActivity() {
        for (activity in ArrayList(activityStack)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        activityStack.clear()
    }

    companion object {
        @get:JvmName("instance")
        val instance: AppManager? = AppManager()

        fun getInstance(): AppManager? = instance

        fun getAppManager(): AppManager = instance!!
    }
}
