/*
 * Adapts RxJava Observer and CompletableObserver callbacks to DIMCallback and DIMVoidCallback
 * through factory methods in the companion object. Observers built with a callback hand it each
 * item or the completion, and pass errors through DIMException.wrapper first. Observers built
 * without one drop results and send errors to DIMExceptionHandler.handle. No observer keeps its
 * Disposable, so a subscription cannot be cancelled through the observer.
 */
package com.didi.comlab.horcrux.core.convert

import com.didi.comlab.horcrux.core.callback.DIMCallback
import com.didi.comlab.horcrux.core.callback.DIMVoidCallback
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler

import io.reactivex.CompletableObserver
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class DIMObserverWrapper {

    companion object {
        fun <T : Any> buildSingle(callback: DIMCallback<T>) = SingleObjectObserver<T>(callback)

        fun <T : Any> buildSingle(): SingleObjectNoCallbackObserver<T> = SingleObjectNoCallbackObserver()

        fun <T> buildCollection(callback: DIMCallback<List<T>>) = CollectionObserver(callback)

        fun buildCompletable(callback: DIMVoidCallback) = CompletableObjectObserver(callback)

        /**
         * This builder is typed as the plain interface, unlike the others, so callers only see
         * CompletableObserver.
         */
        fun buildCompletable(): CompletableObserver = CompletableObjectNoCallbackObserver()
    }

    class SingleObjectObserver<T : Any>(private val callback: DIMCallback<T>) : Observer<T> {

        /**
         * Every emission is forwarded, so a source that emits several items calls the callback
         * several times.
         */
        override fun onNext(entity: T) {
            callback(entity)
        }

        override fun onError(e: Throwable) {
            callback(DIMException.wrapper(e))
        }

        /**
         * Completion is ignored, so a source that completes without emitting never reaches the
         * callback.
         */
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    class SingleObjectNoCallbackObserver<T : Any> : Observer<T> {

        override fun onError(e: Throwable) {
            DIMExceptionHandler.handle(e)
        }

        override fun onComplete() {
        }

        override fun onNext(t: T) {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    /**
     * The whole list arrives as one item, so the callback gets each emitted list, empty lists
     * included.
     */
    class CollectionObserver<T>(private val callback: DIMCallback<List<T>>) : Observer<List<T>> {

        override fun onNext(t: List<T>) {
            callback(t)
        }

        override fun onError(e: Throwable) {
            callback(DIMException.wrapper(e))
        }

        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }
    }

    class CompletableObjectObserver(private val callback: DIMVoidCallback) : CompletableObserver {
        override fun onComplete() {
            // Completion is reported with a null argument because a Completable carries no value.
            callback.done(null)
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
            callback(DIMException.wrapper(e))
        }
    }

    class CompletableObjectNoCallbackObserver : CompletableObserver {
        override fun onComplete() {
        }

        override fun onSubscribe(d: Disposable) {
        }

        override fun onError(e: Throwable) {
            DIMExceptionHandler.handle(e)
        }
    }
}
