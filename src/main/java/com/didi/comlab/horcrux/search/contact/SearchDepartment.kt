/*
 * Department contact with a member count and an always-empty avatar; equality and hashing use only
 * the id, so same-id departments collapse to one in sets and maps.
 */
package com.didi.comlab.horcrux.search.contact

import java.io.Serializable
import java.util.Objects

class SearchDepartment(
        id: String = "",
        name: String = "",
        /**成员数量[id]的人数  */
        val count: Int = 0
): SearchBaseContactModel(id, "",name), Serializable{
    override fun equals(other: Any?): Boolean {
        if (other is SearchDepartment) {
            return other.id == this.id
        }
        return false
    }
    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
