/*
 * Plain class, not a data class, holding two nullable name strings, so equality is by reference.
 */
package com.didi.comlab.horcrux.search.filters

class SearchMessageTypeName(
        val nameZh: String?,
        val nameEn: String?
)
