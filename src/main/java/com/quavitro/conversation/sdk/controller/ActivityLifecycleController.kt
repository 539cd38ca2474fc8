/*
 * Tracks the activity that most recently started, using application lifecycle callbacks, and tells
 * registered listeners each time that tracked reference is assigned. onActivityStarted stores a
 * weak reference and raises a counter. onActivityStopped clears the reference only when the
 * stopped activity is still the tracked one, then lowers the counter. Listeners are notified on
 * every assignment, including the assignment of null.
 */
package com.quavitro.conversation.sdk.controller

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.quavitro.conversation.sdk.utils.logger.Logger
import java.lang.ref.WeakReference

class ActivityLifecycleController(listener: CurrentActivityUpdatedListener) :
    Application.ActivityLifecycleCallbacks {

    interface CurrentActivityUpdatedListener {
        fun onCurrentActivityUpdated()
    }

    /**
     * Held weakly so this controller does not keep a stopped activity alive; get() can return null
     * after the activity is collected.
     */
    var currentActivityReference: WeakReference<Activity>? = null
        set(value) {
            field = value
            // Listeners run synchronously after the field is stored, so they already read the new
            // value.
            listeners.forEach { it.onCurrentActivityUpdated() }
        }

    /**
     * Started minus stopped activities, though a stop only lowers it while some reference is held.
     */
    private var activityRefCount: Int = 0

    var startWatching: Boolean = false

    internal val listeners = mutableListOf<CurrentActivityUpdatedListener>()

    private var isActivityChangingConfigurations: Boolean = false

    init {
        // The constructor's listener is always first in the list.
        listeners.add(listener)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.log(Logger.Level.VERBOSE, "onActivityStarted $activityRefCount")
        currentActivityReference = WeakReference(activity)
        activityRefCount++
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.log(Logger.Level.VERBOSE, "onActivityStopped $currentActivityReference")
        currentActivityReference?.run {
            // The reference is cleared only when the stopped activity is the current one. A newer
            // activity, started before the old one stops, stays current.
            if (get() === activity) {
                currentActivityReference = null
            }
            isActivityChangingConfigurations = activity.isChangingConfigurations
            activityRefCount--
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
