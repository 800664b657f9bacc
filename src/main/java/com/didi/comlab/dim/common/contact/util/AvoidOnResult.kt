/*
 * Routes startActivityForResult through a headless fragment, so a caller gets the result through a
 * Callback instead of overriding onActivityResult. Construction finds or adds that fragment on the
 * activity's support fragment manager under a fixed tag. Every instance made on one activity
 * therefore shares one fragment and its callback table. startForResult then hands the intent, code
 * and callback to that fragment.
 */
package com.didi.comlab.dim.common.contact.util

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity

class AvoidOnResult(
    activity: FragmentActivity
) {
    private var mAvoidOnResultFragment: AvoidOnResultFragment? = getAvoidOnResultFragment(activity)

    private fun getAvoidOnResultFragment(activity: FragmentActivity): AvoidOnResultFragment {
        var fragment = findAvoidOnResultFragment(activity)
        if (fragment == null) {
            fragment = AvoidOnResultFragment().apply fragment@{
                activity.supportFragmentManager.apply {
                    beginTransaction().add(this@fragment, TAG).commitAllowingStateLoss()
                    // Runs the add at once, so a lookup made right after this one finds the
                    // fragment instead of adding a second one.
                    executePendingTransactions()
                }
            }
        }
        return fragment
    }

    private fun findAvoidOnResultFragment(activity: Activity): AvoidOnResultFragment? {
        // The fragment is added through the support fragment manager, so it is looked up there too
        return (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentByTag(TAG) as? AvoidOnResultFragment
    }

    fun startForResult(intent: Intent, requestCode: Int, callback: Callback) {
        mAvoidOnResultFragment?.startForResult(intent, requestCode, callback)
    }

    companion object {
        private const val TAG = "AvoidOnResult"
    }

    interface Callback {

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent)

    }

}
