package com.didi.comlab.horcrux.openability.bridge.expand

/**
 * jBridge response params info
 */
data class IMExpandResponse(
        val code: Int,                 //jBridge code message
        val reason: String,            //jBridge reason message
        val callId: String,            //bridge method callId
        val function: String,          //bridge method name
        val data: Any = Any()          //bridge method response data
)
