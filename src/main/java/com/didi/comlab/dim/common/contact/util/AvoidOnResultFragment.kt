/*
 * Keeps one callback per request code, starts the activity from this fragment, and passes the
 * result to the callback stored for that code. A second start with the same code replaces the
 * earlier callback.
 */
package com.didi.comlab.dim.common.contact.util

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment

class AvoidOnResultFragment : Fragment() {

    private val mCallbacks: SparseArray<AvoidOnResult.Callback> = SparseArray()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance lets the callback table outlive a configuration change while a
        // result is still pending.
        retainInstance = true
    }

    fun startForResult(intent: Intent, requestCode: Int, callback: AvoidOnResult.Callback) {
        this.mCallbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result without data reaches no callback, and its entry stays in the table.
        data?.also {
            val callback = mCallbacks.get(requestCode)
            callback?.onActivityResult(requestCode, resultCode, it)
            mCallbacks.remove(requestCode)
        }
    }

}
