/*
 * Adapts an RxJava DisposableObserver to two callbacks: each emitted item goes to onSuccess, an
 * error goes to onFailure along with its message, and completion does nothing.
 */
package com.didi.comlab.horcrux.search.utils

import io.reactivex.observers.DisposableObserver

abstract class BaseObserver<T : Any> : DisposableObserver<T>() {
    abstract fun onSuccess(obj: T)
    abstract fun onFailure(msg: String?, ex: Throwable)

    override fun onNext(obj: T) {
        onSuccess(obj)
    }

    override fun onError(e: Throwable) {
        onFailure(e.message, e)
    }

    override fun onComplete() {}
}
