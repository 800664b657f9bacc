/*
 * Tracks whether the app has a started activity and which activity was resumed last, through
 * callbacks registered on the Application. Start and stop events move a visible count that flips
 * isRunningForeground at the boundary between zero and one. Resume sets the flag to true directly
 * and records the activity. Nothing here changes until registerActivityLifecycleCallbacks has been
 * called.
 */
package com.didi.comlab.voip.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.didi.comlab.voip.logger.Logger
import java.lang.ref.SoftReference

object VoIPActivityManager {

    @Volatile
    var isRunningForeground = true

    private val mBanList = mutableListOf<Class<*>>()
    private var mVisibleActivityCount: Int = 0
    /**
     * Soft so a finished activity is not kept alive; once the reference is enqueued or cleared,
     * the getters return null or false.
     */
    private var mCurrentActivitySR: SoftReference<Activity>? = null

    @Synchronized
    fun registerActivityLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(VoIPActivityLifecycleCallback())
    }

    /**
     * Only ever appends, so repeated calls keep earlier entries and may add duplicates.
     */
    fun initBanActivities(activities: List<Class<*>>) {
        mBanList.addAll(activities)
    }

    fun isCurrentBanActivity(): Boolean {
        mCurrentActivitySR?.run {
            if (!isEnqueued) {
                // The class is compared exactly, so a subclass of a banned activity does not
                // match.
                return mBanList.contains((get()?: return false).javaClass)
            }
        }
        return false
    }

    fun getCurrentActivity(): Activity? {
        mCurrentActivitySR?.run {
            if (!isEnqueued) {
                return get()
            }
        }
        return null
    }

    private class VoIPActivityLifecycleCallback: Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity?) {
            // Only the first started activity counts as entering the foreground; later starts just
            // raise the count.
            mVisibleActivityCount++
            if (mVisibleActivityCount == 1 && activity != null) {
                Logger.i("onActivityStarted $isRunningForeground")
                isRunningForeground = true
            }
        }

        override fun onActivityResumed(activity: Activity?) {
            Logger.i("onActivityResumed $isRunningForeground")
            isRunningForeground = true
            if (activity != null) {
                mCurrentActivitySR = SoftReference(activity)
            }
        }

        override fun onActivityStopped(activity: Activity?) {
            // The flag turns false only when the last started activity stops, so a stop paired
            // with another start leaves it true.
            mVisibleActivityCount--
            if (mVisibleActivityCount == 0 && activity != null) {
                Logger.i("onActivityStopped $isRunningForeground")
                isRunningForeground = false
            }
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

        override fun onActivityDestroyed(activity: Activity?) {}

        override fun onActivityPaused(activity: Activity?) {}

        override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}
    }

}
