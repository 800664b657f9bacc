/*
 * A pass-through Activity that launches an intent handed over through DIMAvoidOnResultHelper.start
 * and reports the result to a callback. onCreate takes the intent and callback pair, clears the
 * handoff slot so the pair is used only once, and starts the intent. If no pair is waiting, it
 * finishes at once.
 */
package com.didi.comlab.horcrux.framework.extension

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class DIMAvoidOnResultActivity : Activity() {

    internal var callback: (Boolean, Intent?) -> Unit = { _, _ -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val (intent, callback) = DIMAvoidOnResultHelper.start ?: return finish()
        DIMAvoidOnResultHelper.start = null
        this@DIMAvoidOnResultActivity.callback = callback
        startActivityForResult(intent, 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The callback gets true only for RESULT_OK, and the request code is not checked.
        this@DIMAvoidOnResultActivity.callback(resultCode == Activity.RESULT_OK, data)
        finish()
        // Resetting to a no-op drops the reference to the caller's callback once it has run.
        callback = { _, _ -> }
    }
}
