package com.didi.comlab.horcrux.framework.viewmodel

import android.app.Activity
import android.content.Context
import com.didi.comlab.horcrux.framework.extension.getActivityNullable
import com.didi.comlab.horcrux.framework.view.IContext
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * This is a [DIMLifecycleViewModel].
 *
 * Provide a [mCompositeDisposable] for unsubscribing all [Disposable] at the right time.
 * Provide useful functions [addToDisposables] and [checkContext] for every sub-type ViewModel.
 */
abstract class DIMBaseViewModel<V : IContext>(context: V) : DIMLifecycleViewModel<V>(context) {

    /**
     * Collects every subscription registered through addToDisposables so they can be released
     * together.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Entries are only appended here; nothing in this class reads or clears them.
     */
    private val mCallIdList = mutableListOf<String>()

    /**
     * Member extension, usable only inside this ViewModel or its subclasses.
     */
    fun Disposable.addToDisposables() {
        mCompositeDisposable.add(this)
    }

    @JvmName("addDisposable")
    fun addToDisposables(disposable: Disposable) = disposable.addToDisposables()

    protected fun String.addToCallIdList() {
        mCallIdList.add(this)
    }

    /**
     * Checks if the [Context] object can be obtained when it is used.
     * @param callback If [Context] object can be obtained, callback will be executed.
     */
    fun checkContext(callback: (Context) -> Unit) {
        // Does nothing when the context cannot be obtained, so the callback may silently never
        // run.
        context.getContext()?.let {
            callback(it)
        }
    }

    /**
     * Runs [callback] only if the [Activity] can be obtained and is not finishing.
     */
    protected fun checkActivity(callback: (Activity) -> Unit) {
        context.getContext()?.getActivityNullable()?.let {
            // A finishing activity is skipped so that no UI work starts during teardown.
            if (!it.isFinishing) {
                callback(it)
            }
        }
    }

    /**
     * Releases current subscriptions early; onDestroy releases them again, which is harmless for
     * an already cleared container.
     */
    protected fun unSubscribe() {
        mCompositeDisposable.clear()
    }

    override fun onDestroy() {
        // Logging in super runs before the subscriptions are released.
        super.onDestroy()
        mCompositeDisposable.clear()
    }
}
