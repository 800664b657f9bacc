/*
 * A person contact that carries profile text and group-role flags. The base name is the user name,
 * and identity rests on the id alone.
 */
package com.didi.comlab.dim.common.contact.data.model

import com.didi.comlab.dim.common.contact.util.FormatUtils
import java.io.Serializable
import java.util.Objects

open class Member(
        id: String = "",
        avatar: String = "",
        /**用户名*/
        val userName: String = "",
        /**用户昵称*/
        val nickName: String = "",
        /**用户个性签名(在联系人列表作为简介显示)*/
        val job: String = "",
        val email: String = "",
        val departInfo: String = "",
        val vchannelId: String = "",
        /** 是否是管理员 */
        val isManager: Boolean = false,
        /** 是否是成员 */
        val isMember: Boolean = false,
        val uid: String? = null,
        /** 是否是群主 */
        val isChannelOwner: Boolean = false,
        /** 是否是群管理员 */
        val isChannelAdmin: Boolean = false,
        /** 是否禁用 */
        val disable: Boolean = false
) : BaseContactModel(id, avatar, userName), Serializable {

    /**
     * Recomputed on every read from userName by FormatUtils.getHeadChar.
     */
    val headLetter: Char
        get() = FormatUtils.getHeadChar(userName)

    /**
     * Builds a display label: userName followed by nickName in parentheses when both exist, e.g.
     * "Li" and "Xiao" give "Li (Xiao)"; otherwise whichever one is non-empty, or an empty string.
     */
    fun fullNameAndNickName(): String {
        val sb = StringBuilder()
        if (userName.isNotEmpty()) {
            sb.append(userName)
            if (nickName.isNotEmpty()) {
                sb.append(String.format(" (%s)", nickName))
            }
            return sb.toString()
        }
        if (nickName.isNotEmpty()) {
            return nickName
        }
        return ""
    }

    /**
     * Members with equal ids compare equal even if their roles or flags differ.
     */
    override fun equals(other: Any?): Boolean {
        return ((other as? Member?)?.id == id)
    }

    override fun hashCode(): Int {
        return Objects.hash(id)
    }
}
