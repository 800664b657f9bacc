/*
 * Reports an error to the HTTP trace child as a failure and writes that trace entry out.
 */
package com.didi.comlab.horcrux.core.service

import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.functions.Consumer

class CreateGroupFailureConsumer(
        private val child: TraceHTTPChild
) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        child.failure(e).out()
    }
}
