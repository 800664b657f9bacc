/*
 * Receives an event id together with a mutable map of trace parameters.
 */
package com.didi.comlab.dim.ability.uploader.core.config

import java.util.HashMap

interface DIMUploadTraceSender {

    fun trace(eventId: String, params: HashMap<String, Any?>)

}
