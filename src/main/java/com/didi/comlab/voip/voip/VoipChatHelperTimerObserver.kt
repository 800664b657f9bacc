package com.didi.comlab.voip.voip

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class VoipChatHelperTimerObserver : Observer<Any> {

    override fun onComplete() {
        //do nothing
    }

    /**
     * Stores the subscription so VoipChatHelper can dispose of the timer later.
     */
    override fun onSubscribe(d: Disposable) {
        VoipChatHelper.mTimerDisposable = d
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
        VoipChatHelper.currentMillers += 1
        VoipChatHelper.callback?.let {
            VoipChatHelper.formatIncallTimber(it)
        }
    }

}
