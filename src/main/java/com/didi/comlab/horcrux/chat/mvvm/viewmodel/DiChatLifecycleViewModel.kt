/*
 * Implements each Lifecycle callback as a single debug log line, so subclasses override only the
 * events they need and call super to keep the log. Extending BaseObservable lets data binding
 * observe them, and the host is kept as a public property of any type V.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

import android.content.Intent
import androidx.databinding.BaseObservable
import android.os.Bundle
import android.util.Log

abstract class DiChatLifecycleViewModel<V>(val context: V) : BaseObservable(), Lifecycle {
    companion object {
        /**
         * Here `this` is the companion object, so every subclass logs under this one tag, the
         * companion's class name, not its own.
         */
        val TAG = this::class.java.name
    }

    override fun onCreate(bundle: Bundle?) {
        Log.d(TAG, "onCreate() bundle: ${bundle?.toString()}")
    }

    override fun onStart() {
        Log.d(TAG, "onStart()")
    }

    override fun onResume() {
        Log.d(TAG, "onResume()")
    }

    override fun onPause() {
        Log.d(TAG, "onPause()")
    }

    override fun onStop() {
        Log.d(TAG, "onStop()")
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy()")
    }

    override fun onSaveInstanceState(bundle: Bundle?) {
        Log.d(TAG, "onSaveInstanceState() bundle: ${bundle?.toString()}")
    }

    override fun onRestoreInstanceState(bundle: Bundle?) {
        Log.d(TAG, "onRestoreInstanceState() bundle: $bundle")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: ${intent?.toString()}")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
    }
}
