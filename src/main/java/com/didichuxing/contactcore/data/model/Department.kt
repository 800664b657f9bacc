/*
 * Describes a serializable department contact that always passes an empty avatar to the base class
 * and adds a member count defaulting to 0. Two departments with the same id are equal whatever
 * their names or counts, so collections treat them as one entry.
 */
package com.didichuxing.contactcore.data.model

import java.io.Serializable
import java.util.Objects

class Department constructor(id: String = "",
                             name: String = "",
                             val count: Int = 0): BaseContactModel(id, "", name), Serializable {

    /**
     * Equality and hashCode use id only.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Department) {
            other.id == id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
