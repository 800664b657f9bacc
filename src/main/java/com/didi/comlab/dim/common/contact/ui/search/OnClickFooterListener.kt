/*
 * Callback for a footer tap, passing the footer's search type.
 */
package com.didi.comlab.dim.common.contact.ui.search

interface OnClickFooterListener {
    fun onClickFooter(searchType: String)
}
