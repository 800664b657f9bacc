package com.didi.comlab.voip.voip

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VoipChatHelperTimerObserver : Observer<Any> {

    override fun onComplete() {
        //do nothing
    }

    /**
     * Stores the subscription so VoIPChatHelper can dispose of the timer later.
     */
    override fun onSubscribe(d: Disposable) {
        VoIPChatHelper.mTimerDisposable = d
    }

    /**
     * Throws ClassCastException if the timer emits anything that is not a Number.
     */
    override fun onNext(args: Any) {
        onNext((args as Number).toLong())
    }

    override fun onError(e: Throwable) {
        //do nothing
    }

    fun onNext(t: Long) {
        // Counts ticks, one per emission; the emitted value itself is ignored.
        VoIPChatHelper.currentMillers += 1
        VoIPChatHelper.callback?.let {
            VoIPChatHelper.formatIncallTimber(it)
        }
    }

}
