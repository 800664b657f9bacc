/*
 * Divider row whose background color defaults to opaque white.
 */
package com.didi.comlab.dim.common.contact.ui.search

data class SearchDividerEntity(val backgroundColor: Int = 0xFFFFFFFF.toInt()) : BaseSearchEntity(SEARCH_TYPE_DIVIDER)
