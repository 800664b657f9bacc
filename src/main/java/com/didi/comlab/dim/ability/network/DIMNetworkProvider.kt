/*
 * Supplies the server URL, auth headers and DIMNetwork client for a connection.
 */
package com.didi.comlab.dim.ability.network

interface DIMNetworkProvider {
    fun getServerUrl(): String
    fun getAuthHeaders(): Map<String, String>
    fun getNetworkClient(): DIMNetwork
}
