/*
 * Wraps a contact list item with check flags and reports whether the item is a Department or a
 * Channel.
 */
package com.didichuxing.contactcore.data.other

import com.didichuxing.contactcore.data.model.Channel
import com.didichuxing.contactcore.data.model.Department

data class ContactModelWrapper<T>(
    val data: T,
    var isCheck: Boolean = false,
    var enableCheck: Boolean = true
) {

    /**
     * Declared in the body rather than the constructor, so equals, hashCode and copy ignore it.
     */
    var selected: Boolean = false

    val isDepartment: Boolean
        get() = data is Department

    val isChannel: Boolean
        get() = data is Channel
}
