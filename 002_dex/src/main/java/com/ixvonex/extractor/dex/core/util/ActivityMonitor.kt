/*
 * One process-wide monitor is registered as the Application's lifecycle callback once init
 * receives it. It passes only the started and stopped events on to every registered
 * ActivityCallback. The callbacks live in a copy-on-write list, so registering during a dispatch
 * is allowed, but the new callback misses that event. Callbacks may be registered before init,
 * though no events arrive until then.
 */
package com.ixvonex.extractor.dex.core.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/** Tells its callbacks when an activity of the host starts or stops. */
class ActivityMonitor private constructor() : Application.ActivityLifecycleCallbacks {
    interface ActivityCallback {
        fun onActivityStarted(activity: Activity)
        fun onActivityStopped(activity: Activity)
    }

    private val callbacks = CopyOnWriteArrayList<ActivityCallback>()
    private var application: Application? = null

    /** Starts watching [application]'s activities; later calls do nothing. */
    @Synchronized
    fun init(application: Application) {
        // The first application wins. @Synchronized keeps two racing calls from registering the
        // monitor twice.
        if (this.application != null) return
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    fun isRegistered(callback: ActivityCallback?): Boolean = callback != null && callback in callbacks

    /**
     * addIfAbsent keeps each callback once, so registering it again does not double its calls.
     */
    fun register(callback: ActivityCallback) {
        callbacks.addIfAbsent(callback)
    }

    override fun onActivityStarted(activity: Activity) = callbacks.forEach { it.onActivityStarted(activity) }

    override fun onActivityStopped(activity: Activity) = callbacks.forEach { it.onActivityStopped(activity) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityResumed(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    companion object {
        private val instance = ActivityMonitor()

        @JvmStatic
        fun getInstance(): ActivityMonitor = instance
    }
}
