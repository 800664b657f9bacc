/*
 * Wraps one list, which Gson writes as {"keys": [...]}.
 */
package com.didi.comlab.horcrux.core.network.model.request

data class UpdateMessageReceiptsRequestBody(val keys: List<String>)
