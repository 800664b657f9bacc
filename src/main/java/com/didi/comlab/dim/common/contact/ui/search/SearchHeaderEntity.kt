/*
 * Search result header for one search type, with an optional fuzzy-query flag.
 */
package com.didi.comlab.dim.common.contact.ui.search

data class SearchHeaderEntity(val searchType: String, val fuzzyQuery: Boolean = false) : BaseSearchEntity(1001)
