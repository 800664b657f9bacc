package com.didi.comlab.horcrux.openability.bridge.expand

import com.didi.comlab.horcrux.openability.bean.AbilityInitInfo

/**
 * AbilityBridge init  response
 */
data class IMInitResponse(
        val code: Int,
        val reason: String,
        val data: AbilityInitInfo?
)
