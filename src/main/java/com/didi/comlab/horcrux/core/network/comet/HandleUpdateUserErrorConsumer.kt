/*
 * Stateless RxJava error consumer that passes every throwable it receives to
 * DIMExceptionHandler.handle.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.functions.Consumer

internal object HandleUpdateUserErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        DIMExceptionHandler.handle(t)
    }

}
