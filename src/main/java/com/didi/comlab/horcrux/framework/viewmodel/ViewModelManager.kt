/*
 * Stores view models by string tag and passes a host's lifecycle events on to them. The host
 * registers models through addViewModel, which runs their onCreate. The host then calls the
 * matching method here from each of its callbacks, and that method reaches every stored model in
 * map order.
 */
package com.didi.comlab.horcrux.framework.viewmodel

import android.content.Intent
import android.os.Bundle
import android.util.Log

class ViewModelManager {
    private val TAG = ViewModelManager::class.java.name!!

    private val mViewModelMap = mutableMapOf<String, DIMLifecycleViewModel<*>>()

    /**
     * Returns true if a view model is registered under [tag] afterwards, false if [model] was null.
     */
    fun <VM : DIMLifecycleViewModel<*>> addViewModel(tag: String, model: VM?, bundle: Bundle?): Boolean {
        // An existing tag wins: the new model is ignored and not created, yet the call still
        // reports success, so a second add under the same tag keeps the first model.
        return if (mViewModelMap[tag] != null) {
            Log.d(TAG, "The specified view model has already exist")
            true
        } else if (model != null) {
            mViewModelMap[tag] = model
            model.onCreate(bundle)
            true
        } else {
            false
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <VM : DIMLifecycleViewModel<*>> getViewModel(tag: String): VM? {
        // An unknown tag throws NullPointerException, so the result is never null; the cast is
        // unchecked, so a wrong VM type fails only where the caller uses it.
        return mViewModelMap[tag] as VM?
                ?: throw NullPointerException("The special viewModel was not found!")
    }

    fun onStart() {
        mViewModelMap.values.forEach { it.onStart() }
    }

    fun onResume() {
        mViewModelMap.values.forEach { it.onResume() }
    }

    fun onPause() {
        mViewModelMap.values.forEach { it.onPause() }
    }

    fun onStop() {
        mViewModelMap.values.forEach { it.onStop() }
    }

    fun onDestroy() {
        mViewModelMap.values.forEach { it.onDestroy() }
    }

    fun onSaveInstanceState(bundle: Bundle?) {
        mViewModelMap.values.forEach { it.onSaveInstanceState(bundle) }
    }

    fun onRestoreInstanceState(bundle: Bundle?) {
        mViewModelMap.values.forEach { it.onRestoreInstanceState(bundle) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mViewModelMap.values.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        mViewModelMap.values.forEach { it.setUserVisibleHint(isVisibleToUser) }
    }
}
