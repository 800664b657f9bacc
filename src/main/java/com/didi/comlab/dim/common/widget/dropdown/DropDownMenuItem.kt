package com.didi.comlab.dim.common.widget.dropdown

/**
 * One row's label, plus optional icon resource ids for the normal and selected states.
 */
data class DropDownMenuItem(val menuName: String, val menuIconResourceId: Int?, val menuIconSelectedResourceId: Int?)
