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
        // Equality compares only id, while hashCode mixes in every field, so two equal channels
        // with different names can hash differently.
        if (other is SearchChannel) {
            return other.id == this.id
        }
        return false
    }

    override fun hashCode(): Int {
        // Hashing avatar, name and info as well as id breaks the hash contract whenever equal ids
        // carry different data.
        return Objects.hash(id, avatar ,name, info)
    }
}
