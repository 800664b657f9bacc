package com.didi.comlab.horcrux.chat.message

import android.content.Context

/**
 * Says which conversation the chat screen opens and opens it through [DIMMessageActivityLauncher]:
 * the p2p chat with one user (startType 1), a known vchannel (2), a new group of users and
 * departments (3) or the file assistant (5). [MessageDataHelper.createConversation] reads the same
 * fields.
 */
class MessageActivityParamsBuilder {

    var startType: Int = 0
        private set
    var ldap: String? = null
        private set
    var vchannelId: String? = null
        private set
    var ldaps: String? = null
        private set
    var depts: String? = null
        private set
    var messageKey: String? = null
        private set

    /** The message that the chat scrolls to. */
    fun messageKey(messageKey: String?): MessageActivityParamsBuilder {
        this.messageKey = messageKey
        return this
    }

    /** The p2p chat with the user of this ldap name. */
    fun startByLdap(context: Context, ldap: String?) {
        startType = 1
        this.ldap = ldap
        ldap ?: return
        DIMMessageActivityLauncher.createPrivateAndLaunch(context, ldap)
    }

    /** The conversation of a known vchannel; the caller is closed when finishActivity is set. */
    fun startByVChannelId(context: Context, vchannelId: String?, finishActivity: Boolean) {
        startType = 2
        this.vchannelId = vchannelId
        vchannelId ?: return
        DIMMessageActivityLauncher.launchAndJumpTo(context, vchannelId, messageKey, finishActivity)
    }

    /** A new group of the comma-separated ldap names and department ids. */
    fun startByChannel(context: Context, ldaps: String?, depts: String?) {
        startType = 3
        this.ldaps = ldaps
        this.depts = depts
        DIMMessageActivityLauncher.createGroupAndLaunch(context, split(ldaps), split(depts))
    }

    fun startWithFileAssistant(context: Context) {
        startType = 5
        DIMMessageActivityLauncher.launchFileAssistant(context)
    }

    private fun split(list: String?): List<String> =
            list?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
