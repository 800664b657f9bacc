/*
 * Receives the adapter position of the menu row that was tapped.
 */
package com.didi.comlab.dim.common.widget.dropdown

interface MenuItemClickListener {
    fun onMenuItemClick(position: Int)
}
