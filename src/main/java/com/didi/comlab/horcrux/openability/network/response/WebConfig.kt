/*
 * Holds per-URL jump rules and token domains, both as optional lists.
 */
package com.didi.comlab.horcrux.openability.network.response

data class WebConfig(
        private val urlConfigs: List<WebJumpBean>? = null,
        private val tokenDomainList: List<String>? = null
) {
    /**
     * A null list, such as one absent from the parsed data, reads back as empty.
     */
    fun getConfigs() = urlConfigs ?: emptyList()

    fun getDomains() = tokenDomainList ?: emptyList()
}
