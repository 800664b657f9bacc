/*
 * Serializable channel contact whose identity is its id alone: two channels are equal and hash
 * alike when their ids match, whatever their avatar, name or info.
 */
package com.didi.comlab.horcrux.search.contact

import java.io.Serializable
import java.util.Objects

open class SearchChannel(
        id: String = "",
        avatar: String = "",
        name: String = "",
        val info: String = ""
): SearchBaseContactModel(id,avatar,name), Serializable{

    override fun equals(other: Any?): Boolean {
        if (other is SearchChannel) {
            return other.id == this.id
        }
        return false
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
