package com.didi.comlab.dim.ability.connection

/**
 * Fetches the server address and token to connect with; may block, and is called off the main
 * thread. Null when none could be had.
 */
interface DIMConnectionTokenCallback {
    fun fetchToken(): DIMConnectionAddress?
}
