package com.didi.comlab.horcrux.chat.processor

import com.cynolio.droid.model.IDeptMember
import com.didi.comlab.horcrux.core.data.personal.model.User

class MemberEntity(
        val id: String,
        private val memberLdap: String,
        private val memberEmail: String?,
        private val memberName: String?,
        private val avatarUrl: String,
        private var checked: Boolean,
        private var member: Boolean) : IDeptMember {

    companion object {

        /**
         * A user with no avatar URL gets an empty avatar; the name is
         * passed as the ldap and the display name as the user name.
         */
        fun convert(member: User) = MemberEntity(member.id, member.name, member.email, member.displayName, member.avatarUrl ?: "", false, false)
    }

    override fun getUserName(): String? = memberName

    override fun getEmail(): String? = memberEmail

    override fun isMember(): Boolean = member

    override fun setIsMember(isMember: Boolean) {
        member = isMember
    }

    override fun setIsChecked(isChecked: Boolean) {
        checked = isChecked
    }

    override fun getIsChecked(): Boolean = checked

    override fun getAvatar(): String = avatarUrl

    override fun getLdap(): String = memberLdap

    override fun isManager(): Boolean = false

    override fun getJob(): String = ""

    /**
     * Each entity counts as exactly one member.
     */
    override fun getCount(): Int = 1

    override fun equals(other: Any?): Boolean {
        // Equality depends only on the ldap, so any IDeptMember with the same ldap counts as
        // equal; hashCode is by the ldap to match.
        return memberLdap == (other as? IDeptMember)?.ldap
    }

    override fun hashCode(): Int = memberLdap.hashCode()
}
