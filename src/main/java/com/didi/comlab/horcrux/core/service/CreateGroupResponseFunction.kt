/*
 * Records a group-creation response as a trace success, then extracts the new vchannel id from it.
 */
package com.didi.comlab.horcrux.core.service

import com.didi.comlab.horcrux.core.exception.DIMException
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import io.reactivex.functions.Function

class CreateGroupResponseFunction(
        private val child: TraceHTTPChild
) : Function<Map<String, Any?>, String> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(response: Map<String, Any?>): String {
        child.success(response).out()
        // Expects response["channel"]["vchannel_id"] as a String; a missing channel map, a missing
        // key or a non-string value throws, after success was already traced.
        return (response["channel"] as? Map<String, Any?>)?.get("vchannel_id") as? String ?:
        throw DIMException(DIMException.FIELD_REQUIRED_IS_NULL, "Cannot get vchannel_id in $response")
    }
}
