/*
 * Pairs a nullable key with a nullable SearchMessageTypeName that carries its display names.
 */
package com.didi.comlab.horcrux.search.filters

data class SearchMessageType(
        val key: String?,
        val name: SearchMessageTypeName?
)
