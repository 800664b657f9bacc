/*
 * Gives view models one place to release background work: subclasses register Rx disposables and
 * CC call ids through the two extension functions, and onDestroy, after the base logging, disposes
 * every disposable and cancels every call id. The check helpers run a callback only when a
 * context, or an activity still alive, is available.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

import android.app.Activity
import android.content.Context

import com.billy.cc.core.component.CC
import com.didi.comlab.horcrux.chat.mvvm.view.IContext
import com.didi.comlab.horcrux.chat.mvvm.view.activityNullable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class DiChatBaseViewModel<V : IContext>(context: V) : DiChatLifecycleViewModel<V>(context) {

    private val mCompositeDisposable = CompositeDisposable()

    private val mCallIdList = mutableListOf<String>()

    protected fun Disposable.addToDisposables() {
        mCompositeDisposable.add(this)
    }

    protected fun String.addToCallIdList() {
        mCallIdList.add(this)
    }

    protected fun checkContext(callback: (context: Context) -> Unit) {
        context.getContext()?.let {
            callback(it)
        }
    }

    fun checkActivity(callback: (activity: Activity) -> Unit) {
        context.activityNullable?.let {
            // A finishing or destroyed activity is skipped silently, so the callback may never
            // run.
            if (!it.isFinishing && !it.isDestroyed) {
                callback(it)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes everything added so far but leaves the container usable, so a disposable
        // added after destroy stays live.
        mCompositeDisposable.clear()
        // Every registered call id is passed to CC.cancel on destroy; the list is never emptied, so a
        // second onDestroy repeats each call.
        mCallIdList.forEach {
            CC.cancel(it)
        }
    }
}
