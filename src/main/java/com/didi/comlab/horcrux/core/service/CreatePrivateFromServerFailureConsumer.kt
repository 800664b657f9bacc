/*
 * Marks the HTTP trace child as failed with the given error and outputs the entry, for
 * private-conversation creation.
 */
package com.didi.comlab.horcrux.core.service

import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.functions.Consumer

class CreatePrivateFromServerFailureConsumer(
        private val child: TraceHTTPChild
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        child.failure(t).out()
    }
}
