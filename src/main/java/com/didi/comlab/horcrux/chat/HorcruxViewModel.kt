/*
 * Base for data-binding view models that hold an activity and its binding and collect Rx
 * subscriptions. create runs the subclass hook, and close clears every subscription added through
 * addToDisposables.
 */
package com.didi.comlab.horcrux.chat

import android.app.Activity
import androidx.databinding.BaseObservable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class HorcruxViewModel<T>(val activity: Activity, val binding: T) : BaseObservable() {

    private val compositeDisposable = CompositeDisposable()

    fun create() {
        onCreateViewModel()
    }

    protected open fun onCreateViewModel() {

    }

    fun Disposable.addToDisposables() {
        compositeDisposable.add(this)
    }

    open fun close() {
        // clear, unlike dispose, leaves the composite usable for later additions.
        compositeDisposable.clear()
    }
}
