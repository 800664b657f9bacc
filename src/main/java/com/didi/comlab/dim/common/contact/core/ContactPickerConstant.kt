/*
 * Holds the channel owner and admin role flag strings.
 */
package com.didi.comlab.dim.common.contact.core

object ContactPickerConstant {
    const val FLAG_ROLE_CHANNEL_OWNER: String = "#role_owner#"
    const val FLAG_ROLE_CHANNEL_ADMIN: String = "#role_admin#"
}
