/*
 * Shortens user display names: names longer than limit keep limit characters plus "...".
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.IUser

object SenderHelper {
    fun getDisplayNameWithLimit(name: String, limit: Int = 0): String {
        var senderName = name
        // For example, "Alexander" with limit 4 becomes "Alex...". Limit 0 or limit ≥ length
        // leaves the name unchanged.
        if (limit in 1..(name.length - 1)) {
            senderName = "${name.substring(0, limit)}..."
        }
        return senderName
    }

    fun getDisplayNameWithLimit(user: IUser?) : String {
        return if (user == null) {
            ""
        } else {
            // Passes no limit, so the name is never cut. A null user or displayName gives "".
            getDisplayNameWithLimit(user.displayName ?: "")
        }
    }
}
