package com.didi.comlab.dim.common.imagepicker.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity

/**
 * Starts an activity for a result that comes back to a callback instead of the activity's
 * onActivityResult: a headless AvoidOnResultFragment, added to the activity once, does the start
 * and hands the result on.
 */
class AvoidOnResult(activity: FragmentActivity) {

    private val fragment: AvoidOnResultFragment = activity.supportFragmentManager.let { manager ->
        manager.findFragmentByTag(TAG) as? AvoidOnResultFragment
            ?: AvoidOnResultFragment().also {
                manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
            }
    }

    fun startForResult(intent: Intent, requestCode: Int, callback: Callback) {
        fragment.startForResult(intent, requestCode, callback)
    }

    interface Callback {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)
    }

    companion object {
        private const val TAG = "AvoidOnResult"
    }
}
