// Stand-in for LastActivityProvider of florent37's ApplicationProvider library (not served by the
// registry): activity lifecycle callbacks that keep the last resumed activity.
package com.github.florent37.application.provider

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class LastActivityProvider private constructor() : Application.ActivityLifecycleCallbacks {

    private var last: WeakReference<Activity>? = null

    /** The activity last created or resumed and not destroyed since, if any. */
    val activity: Activity?
        get() = last?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        last = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        last = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (last?.get() === activity) last = null
    }

    companion object {
        private val shared by lazy { LastActivityProvider() }

        /** The shared callbacks (named `a` in the shipped library). */
        @JvmStatic
        fun a(): LastActivityProvider = shared

        @JvmStatic
        fun lastActivity(): Activity? = shared.activity
    }
}
