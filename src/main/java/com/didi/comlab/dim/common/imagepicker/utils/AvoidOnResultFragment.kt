package com.didi.comlab.dim.common.imagepicker.utils

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment

class AvoidOnResultFragment : Fragment() {


    private val mCallbacks =SparseArray<AvoidOnResult.Callback>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retained across configuration changes so pending callbacks in mCallbacks survive
        // rotation.
        retainInstance = true
    }

    fun startForResult(intent: Intent, requestCode: Int, callback: AvoidOnResult.Callback) {

        // A second request with the same code replaces the earlier callback.
        mCallbacks.put(requestCode, callback)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null result intent is passed on as an empty one, so the callback is still called and
        // its entry removed.
        val result = data ?: Intent()

        val callback = mCallbacks.get(requestCode)
        callback?.onActivityResult(requestCode, resultCode, result)
        mCallbacks.remove(requestCode)
    }
}
