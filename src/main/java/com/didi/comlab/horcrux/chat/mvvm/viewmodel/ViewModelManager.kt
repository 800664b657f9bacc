/*
 * Keeps view models by tag for one host and forwards each host lifecycle event to all of them in
 * the order they were added, since mutableMapOf keeps insertion order. Adding a model calls its
 * onCreate at once, so a model added late is created but misses earlier events.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

import android.content.Intent
import android.os.Bundle

class ViewModelManager {

    private val mViewModelMap = mutableMapOf<String, DiChatLifecycleViewModel<*>>()

    fun <VM: DiChatLifecycleViewModel<*>> addViewModel(tag: String, model: VM?, bundle: Bundle?): Boolean {
        // A duplicate tag throws; a null model registers nothing and returns false.
        if (mViewModelMap[tag] != null) {
            throw Exception("This view model has already exist")
        }
        return model?.let {
            mViewModelMap[tag] = it
            it.onCreate(bundle)

            true
        } ?: false
    }

    @Suppress("UNCHECKED_CAST")
    fun <VM: DiChatLifecycleViewModel<*>> getViewModel(tag: String): VM {
        // VM is not reified, so the cast is unchecked: a wrong type fails later at the caller, and
        // only a missing tag throws here.
        return mViewModelMap[tag] as? VM ?: throw NullPointerException("The special viewModel was not found!")
    }

    fun onStart() {
        mViewModelMap.values.forEach {
            it.onStart()
        }
    }
    fun onResume() {
        mViewModelMap.values.forEach {
            it.onResume()
        }
    }
    fun onPause() {
        mViewModelMap.values.forEach {
            it.onPause()
        }
    }
    fun onStop() {
        mViewModelMap.values.forEach {
            it.onStop()
        }
    }
    fun onDestroy() {
        // Models stay in the map after destroy, so their tags cannot be added again.
        mViewModelMap.values.forEach {
            it.onDestroy()
        }
    }
    fun onSaveInstanceState(bundle: Bundle?) {
        mViewModelMap.values.forEach {
            it.onSaveInstanceState(bundle)
        }
    }
    fun onRestoreInstanceState(bundle: Bundle?) {
        mViewModelMap.values.forEach {
            it.onRestoreInstanceState(bundle)
        }
    }
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        mViewModelMap.values.forEach {
            it.onActivityResult(requestCode, resultCode, intent)
        }
    }
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        mViewModelMap.values.forEach {
            it.setUserVisibleHint(isVisibleToUser)
        }
    }
}
