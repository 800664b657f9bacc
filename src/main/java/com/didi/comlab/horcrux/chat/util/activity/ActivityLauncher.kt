package com.didi.comlab.horcrux.chat.util.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts an activity for a result and hands the result to a callback instead of the caller's
 * onActivityResult, through a view-less fragment added to the caller's activity.
 */
class ActivityLauncher private constructor(activity: FragmentActivity) {

    private val fragment: RouterFragment

    init {
        val manager = activity.supportFragmentManager
        val existing = manager.findFragmentByTag(TAG) as? RouterFragment
        fragment = existing ?: RouterFragment().also {
            manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
        }
    }

    fun startActivityForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        fragment.start(intent, callback)
    }

    class RouterFragment : Fragment() {

        private val callbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()
        private var nextRequestCode = 1

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
        }

        fun start(intent: Intent, callback: (Int, Intent?) -> Unit) {
            val requestCode = nextRequestCode++
            callbacks[requestCode] = callback
            startActivityForResult(intent, requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            callbacks.remove(requestCode)?.invoke(resultCode, data)
        }
    }

    companion object {
        private const val TAG = "ActivityLauncher"

        fun from(activity: FragmentActivity) = ActivityLauncher(activity)
    }
}
