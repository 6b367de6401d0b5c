package com.melrodor.aivp.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.melrodor.aivp.MyApp

/**
 * Counts the live activities. When the last one is destroyed, MyApp.tempCold becomes true again,
 * so the next LaunchActivity counts as a cold start.
 */
class ColdActivityLifecycle : Application.ActivityLifecycleCallbacks {

    private var liveActivities = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        liveActivities++
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (--liveActivities == 0) {
            MyApp.tempCold = true
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
