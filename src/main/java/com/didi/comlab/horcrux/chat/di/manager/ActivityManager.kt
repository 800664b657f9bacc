/*
 * Tracks the app's activities through lifecycle callbacks registered in init, keeping a count of
 * created activities, a count of started ones, soft references to the last resumed activity and a
 * set of visible activity class names. Started and stopped callbacks go through setVisible and
 * setInvisible. When the started count moves between zero and one, those methods send show or hide
 * broadcasts and call the foreground listeners. Pause and resume callbacks notify the pause
 * listeners. All of this state lives in one shared singleton and stays empty until init has been
 * called.
 */
package com.didi.comlab.horcrux.chat.di.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

import com.didi.comlab.voip.util.VoIPActivityManager

import java.lang.ref.SoftReference

object ActivityManager {
    /**
     * Replaced on every resume and held softly, so a resumed Activity stays collectable by the
     * garbage collector.
     */
    private var mCurrentActivitySR: SoftReference<Activity>? = null
    /**
     * Incremented on create and decremented on destroy, so it counts activities that have been
     * created but not yet destroyed.
     */
    private var mStackActivityCount = 0
    /**
     * Points at the resumed activity's parent when it has one, otherwise at the activity itself.
     */
    private var mTopActivityRef: SoftReference<Activity>? = null
    private val mPauseListeners = hashSetOf<ActivityOnResumeOrPauseListener>()
    private val mForegroundListeners = hashSetOf<ForegroundListener>()
    /**
     * Keyed by simple class name, so two started instances of one class share a single entry, and
     * stopping either of them removes it.
     */
    private var mVisibleActivitySet = hashSetOf<String>()
    /**
     * Number of activities started and not yet stopped; the move from 0 to 1 marks foreground and
     * the move from 1 to 0 marks background.
     */
    private var mStartedActivityCount = 0
    private const val ACTION_APP_SHOW = "action_app_show"
    private const val ACTION_APP_HIDE = "action_app_hide"

    private var mMainActivityClass: Class<*>? = null

    fun getMainActivityClass(): Class<*>? = mMainActivityClass

    fun setMainActivityClass(mainActivityClass: Class<*>) {
        mMainActivityClass = mainActivityClass
    }

    fun init(application: Application) {
        // Each call registers another callback instance, and every registered instance updates the
        // counts, so this belongs in a single startup call.
        application.registerActivityLifecycleCallbacks(InnerActivityLifecycleCallback())
        VoIPActivityManager.registerActivityLifecycleCallbacks(application)
    }

    val stackActivityCount: Int
        get() = mStackActivityCount

    fun setPauseOrResume(listener: ActivityOnResumeOrPauseListener) {
        mPauseListeners.add(listener)
    }

    fun setForegroundListener(listener: ForegroundListener) {
        mForegroundListeners.add(listener)
    }

    fun setVisible(activity: Activity?) {
        if (activity == null) return

        mVisibleActivitySet.add(activity.javaClass.simpleName)
        mStartedActivityCount++
        // Only the first start after every Activity was stopped sends the show broadcast and
        // notifies foreground listeners.
        if (mStartedActivityCount == 1) {
            activity.sendBroadcast(Intent(ACTION_APP_SHOW))
            mForegroundListeners.forEach { it.onAppForeground() }
        }

    }

    fun setInvisible(activity: Activity?) {
        if (activity == null) return

        mVisibleActivitySet.remove(activity.javaClass.simpleName)
        mStartedActivityCount--
        // Fires only when the last started Activity stops.
        if (mStartedActivityCount == 0) {
            activity.sendBroadcast(Intent(ACTION_APP_HIDE))
            mForegroundListeners.forEach { it.onAppBackground() }
        }

    }



    /**
     * Compares simple names only, so classes with the same simple name in different packages match
     * each other.
     */
    fun containsClass(clazz: Class<*>): Boolean {
        return mVisibleActivitySet.contains(clazz.simpleName)
    }

    val topActivity: Activity?
        get() {
            val ref = mTopActivityRef
            // Yields null before the first resume or once the reference is enqueued; get() may
            // also return null after the referent is cleared.
            return if (ref != null && !ref.isEnqueued) {
                ref.get()
            } else {
                null
            }
        }


    val currentActivity: Activity?
        get() {
            val ref = mCurrentActivitySR
            return if (ref != null && !ref.isEnqueued) {
                ref.get()
            } else {
                null
            }
        }

    private class InnerActivityLifecycleCallback : Application.ActivityLifecycleCallbacks {

        override fun onActivityPaused(activity: Activity) {
            mPauseListeners.forEach { it.onPause() }
        }

        override fun onActivityResumed(activity: Activity?) {
            activity?.let {
                // For an activity hosted inside a parent activity, topActivity becomes the parent,
                // while currentActivity below stays the child.
                mTopActivityRef = activity.parent?.let {
                    SoftReference(activity.parent)
                } ?: SoftReference(activity)
                mCurrentActivitySR = SoftReference(activity)
                mPauseListeners.forEach{it.onResume()}
            }
        }

        override fun onActivityStarted(activity: Activity) {
            setVisible(activity)
        }

        override fun onActivityDestroyed(activity: Activity) {
            mStackActivityCount --

        }

        override fun onActivityStopped(activity: Activity) {
            setInvisible(activity)
        }

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            mStackActivityCount ++
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {

        }

    }

}
