/*
 * Stateless RxJava consumer whose accept does nothing with the emitted string.
 */
package com.didi.comlab.horcrux.core.network.comet

import io.reactivex.functions.Consumer

internal object HandleUpdateUserSuccessConsumer : Consumer<String> {
    override fun accept(t: String) {

    }
}
