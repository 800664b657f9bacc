/*
 * Describes a serializable channel contact that adds an info string, with every constructor value
 * defaulting to an empty string. Equality is checked with an is Channel test, so a subclass
 * instance equals a plain Channel with the same id, while a Member or Department never does.
 */
package com.didichuxing.contactcore.data.model

import java.io.Serializable
import java.util.Objects

open class Channel constructor(id: String = "",
                               avatar: String = "",
                               name: String = "",
                               val info: String = ""
) : BaseContactModel(id, avatar, name), Serializable {

    /**
     * Equality and hashCode use id only.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Channel) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
