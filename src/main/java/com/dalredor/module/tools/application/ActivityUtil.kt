package com.dalredor.module.tools.application

import android.app.Activity
import android.content.Context

/**
 * The app's open activities, in the order they started.
 */
class ActivityUtil private constructor() {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun finishActivity(activity: Activity) {
        activities.remove(activity)
        if (!activity.isFinishing) {
            activity.finish()
        }
    }

    fun finishAllActivity() {
        for (activity in ArrayList(activities)) {
            finishActivity(activity)
        }
    }

    /** Leaves the app: every activity finishes, and the task goes to the background. */
    fun exitApp(context: Context) {
        finishAllActivity()
        (context as? Activity)?.moveTaskToBack(true)
    }

    companion object {
        val instance: ActivityUtil by lazy { ActivityUtil() }
    }
}
