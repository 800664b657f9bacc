/*
 * Member contact carrying profile text and role flags, with userName also passed up as the base
 * model's name. Equality and hashing use only the id, so two members with the same id but
 * different fields count as one.
 */
package com.didi.comlab.horcrux.search.contact

import java.io.Serializable
import java.util.Objects

open class SearchMember(id: String = "",
                   avatar: String = "",
                    val userName: String  = "",
                   val nickName: String  = "",
                   val job: String  = "",
                   val email: String  = "",
                   /** 部门信息 美观 */
                   val departInfo: String  = "",
                   /** 是不是管理员  */
                   val isManager: Boolean = false,
                   val isMember: Boolean = false,
                   val uid: String? = null
): SearchBaseContactModel(id, avatar,userName),Serializable {

    /**
     * Builds a display label from the names: "Ann" and "An" give "Ann (An)", "Ann" with no nick
     * gives "Ann", an empty userName gives just the nickName, and both empty give "".
     */
    fun fullNameAndNickName(): String {
        val nickNameBuilder = StringBuilder()
        if (userName.isNotEmpty()) {
            nickNameBuilder.append(userName)
            if (nickName.isNotEmpty()) {
                nickNameBuilder.append(String.format(" (%s)", nickName))
            }
            return nickNameBuilder.toString()
        } else if (nickName.isNotEmpty()) {
            return nickName
        } else {
            return ""
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other is SearchMember) {
            return other.id == this.id
        }
        return false
    }
    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
