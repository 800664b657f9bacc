package com.didi.comlab.horcrux.chat.util.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Starts a screen for its result and hands the result to a callback instead of to the caller's
 * onActivityResult. A headless fragment, added once to the activity, receives the results; each
 * start takes the next request code.
 */
class ActivityLauncher private constructor(private val fragment: ResultFragment) {

    fun startActivityForResult(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        fragment.start(intent, callback)
    }

    class ResultFragment : Fragment() {
        private val callbacks = HashMap<Int, (Int, Intent?) -> Unit>()
        private var nextRequestCode = 1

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

        fun from(activity: FragmentActivity): ActivityLauncher {
            val manager = activity.supportFragmentManager
            val fragment = manager.findFragmentByTag(TAG) as? ResultFragment
                    ?: ResultFragment().also {
                        manager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
                    }
            return ActivityLauncher(fragment)
        }
    }
}
