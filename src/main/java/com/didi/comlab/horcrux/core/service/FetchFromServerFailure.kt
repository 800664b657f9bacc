/*
 * Reports a failed server fetch by recording the throwable on the given trace child and writing it
 * out.
 */
package com.didi.comlab.horcrux.core.service

import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.functions.Consumer

class FetchFromServerFailure(private val child: TraceHTTPChild) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        child.failure(e).out()
    }
}
