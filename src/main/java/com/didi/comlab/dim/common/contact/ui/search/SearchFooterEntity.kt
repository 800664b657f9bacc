/*
 * Footer row carrying the search type it belongs to.
 */
package com.didi.comlab.dim.common.contact.ui.search

data class SearchFooterEntity(val searchType: String) : BaseSearchEntity(SEARCH_TYPE_FOOTER)
