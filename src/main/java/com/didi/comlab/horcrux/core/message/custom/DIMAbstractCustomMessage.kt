package com.didi.comlab.horcrux.core.message.custom

/**
 * Base for custom messages that encode to and decode from a string, with metadata and a summary.
 */
abstract class DIMAbstractCustomMessage {

    abstract val metaData: Map<String, Any>

    abstract fun decode(data: String)

    abstract fun encode(): String

    abstract fun summaryValue(): String?
}
