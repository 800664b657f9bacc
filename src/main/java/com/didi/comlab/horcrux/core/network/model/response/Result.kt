package com.didi.comlab.horcrux.core.network.model.response

/**
 * Holds a single success flag, which is false unless one is given.
 */
data class Result(
        val success: Boolean = false
)
