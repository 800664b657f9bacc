/*
 * Delivery callback; initialize passes it into TraceQueue along with the security profile.
 */
package com.didichuxing.ep.im.tracelog

interface TraceSender {
    fun send(params: Map<String, Any?>)
}
