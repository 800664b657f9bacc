package com.didi.comlab.dim.ability.connection

/**
 * A long-connection server and the token that authenticates on it.
 */
data class DIMConnectionAddress(
    val host: String,
    val port: Int,
    val token: String?,
    val tls: Boolean
)
