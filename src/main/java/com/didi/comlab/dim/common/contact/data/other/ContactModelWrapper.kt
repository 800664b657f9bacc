/*
 * Wraps a contact model with checkbox state; the type flags inspect the wrapped data on each read.
 */
package com.didi.comlab.dim.common.contact.data.other

import com.didi.comlab.dim.common.contact.data.model.Channel
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member

data class ContactModelWrapper<T>(val data: T,
                                  var isCheck: Boolean = false,
                                  var enableCheck: Boolean = true) {

    /**
     * Declared in the body, so it is left out of the data-class equals, hashCode and copy.
     */
    var isDidiAccount: Boolean = false

    val isDepartmentData: Boolean
        get() {
            return data is Department
        }

    val isChannelData: Boolean
        get() {
            return data is Channel
        }

    /**
     * A Member with isDidiAccount set is not reported as member data.
     */
    val isMemberData: Boolean
        get() {
            return data is Member && !isDidiAccount
        }

}
