/*
 * A single callback that reports an event id with an optional parameter map.
 */
package com.didi.comlab.dim.common.imagepicker.core

import java.util.HashMap

interface MediaTraceSender {
    fun trace(eventId: String, params: HashMap<String, Any>?)
}
