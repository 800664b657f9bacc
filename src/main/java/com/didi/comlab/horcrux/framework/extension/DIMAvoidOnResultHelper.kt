package com.didi.comlab.horcrux.framework.extension

import android.app.Activity
import android.content.Intent

/**
 * Starts an activity for a result without the caller's onActivityResult: DIMAvoidOnResultActivity
 * takes the intent and the callback from start, starts it, and hands the result to the callback.
 */
class DIMAvoidOnResultHelper(private val activity: Activity) {

    fun startForResult(intent: Intent, callback: (Boolean, Intent?) -> Unit) {
        start = intent to callback
        activity.startActivity(Intent(activity, DIMAvoidOnResultActivity::class.java))
    }

    companion object {
        internal var start: Pair<Intent, (Boolean, Intent?) -> Unit>? = null
    }
}
