/*
 * Payload carrying the token string that MethodGetAuthToken returns on success.
 */
package com.didi.comlab.horcrux.openability.bridge.expand.methods.data

data class AbilityAuthToken(val token: String)
