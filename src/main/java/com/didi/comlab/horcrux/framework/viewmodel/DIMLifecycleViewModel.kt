/*
 * Base for the view models that ViewModelManager holds. It keeps the view context given at
 * construction and is observable for data binding through BaseObservable. It implements every
 * Lifecycle callback with only a debug log, so subclasses override just the callbacks they need.
 */
package com.didi.comlab.horcrux.framework.viewmodel

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.databinding.BaseObservable

/**
 * The basic type of all kinds of ViewModel.
 * Receives the lifecycle callbacks of its view.
 * Access to a [V] context.
 */
abstract class DIMLifecycleViewModel<out V : Any>(val context: V) : BaseObservable(), Lifecycle {

    /**
     * Inside the companion, this is the companion object, so the tag is the companion's class name
     * and is the same for every subclass.
     */
    companion object {
        val TAG: String = this::class.java.name
    }

    /**
     * ViewModelManager calls this once, with the bundle passed to addViewModel, right after it
     * first stores the model under its tag.
     */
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

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(TAG, "onActivityResult() requestCode: $requestCode  resultCode: $resultCode  intent: ${data?.toString()}")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d(TAG, "setUserVisibleHint() isVisibleToUser: $isVisibleToUser")
    }
}
