package com.didi.comlab.horcrux.openability.bridge

/**
 * Result of one bridge call, serialized by Gson and passed to the page script.
 */
data class IMExpandResponse(val code: Int, val reason: String, val callId: String, val function: String, val data: Any = Any())
