/*
 * Hook passed to doOnSubscribe that ignores the Disposable it receives. The caller registers the
 * subscription with the fragment separately.
 */
package com.didi.comlab.voip.voip.ui

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

internal object ChannelSubscribeIgnore : Consumer<Disposable> {

    override fun accept(t: Disposable) {
    }
}
