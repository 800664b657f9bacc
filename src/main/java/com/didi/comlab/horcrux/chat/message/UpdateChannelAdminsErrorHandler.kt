/*
 * A shared RxJava error consumer that passes each Throwable it receives to
 * DIMExceptionHandler.handle.
 */
package com.didi.comlab.horcrux.chat.message

import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.functions.Consumer

object UpdateChannelAdminsErrorHandler : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        DIMExceptionHandler.handle(t)
    }
}
