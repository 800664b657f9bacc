/*
 * A group contact that adds its announcement text to the base fields.
 */
package com.didi.comlab.dim.common.contact.data.model

import java.io.Serializable
import java.util.Objects

open class Channel(
        id: String = "",
        avatar: String = "",
        name: String = "",
        /** 群公告 */
        val info: String = ""
) : BaseContactModel(id, avatar, name), Serializable {
    /**
     * Equal only to another Channel with the same id; other fields are ignored, which matches
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return ((other as? Channel?)?.id == id)
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
