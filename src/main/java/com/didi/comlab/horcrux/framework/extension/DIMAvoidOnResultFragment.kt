/*
 * A Fragment that passes any activity result to callback as a success flag plus the data intent.
 * It then resets callback to a no-op, so each stored callback runs at most once.
 */
package com.didi.comlab.horcrux.framework.extension

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.Fragment

class DIMAvoidOnResultFragment : Fragment() {

    internal var callback: (Boolean, Intent?) -> Unit = { _, _ -> }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        this@DIMAvoidOnResultFragment.callback(resultCode == Activity.RESULT_OK, data)
        callback = { _, _ -> }
    }
}
