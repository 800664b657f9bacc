/*
 * Hands events to one StatisticPoster on a background thread, so callers do not wait for it.
 * initialize must run first: until poster is set, each call only logs a warning and drops the
 * event rather than queueing it. Events reach the poster in the order they were submitted.
 */
package com.didi.comlab.horcrux.chat.statistic

import android.content.Context
import android.util.Log
import java.util.HashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object StatisticManager {
    private const val TAG = "StatisticManager"

    internal var poster: StatisticPoster? = null

    /**
     * A single worker thread runs tasks one at a time, in submission order, off the caller's
     * thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun initialize(context: Context, poster: StatisticPoster) {
        this.poster = poster
    }


    fun traceEvent(eventId: String) {
        if(poster!=null){
            // The task reads poster again when it runs, so it uses whichever poster is set at that
            // moment.
            executor.execute{
                poster?.trackEvent(eventId)
            }
        }else{
            Log.w(TAG, "traceEvent poster is null")
        }
    }

    fun trackEvent(eventId: String, attrs: HashMap<String, Any>) {
        if(poster!=null){
            executor.execute {
                poster?.trackEvent(eventId, attrs)
            }
        }else{
            Log.w(TAG, "traceEvent poster is null")
        }
    }

    fun trackEvent(eventCategory: String, eventId: String, attrs: HashMap<String, Any>) {
        if(poster!=null){
            executor.execute {
                poster?.trackEvent(eventCategory, eventId, attrs)
            }
        }else{
            Log.w(TAG, "traceEvent poster is null")
        }
    }
}
