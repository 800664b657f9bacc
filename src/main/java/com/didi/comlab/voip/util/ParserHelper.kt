/*
 * Resolves display names and avatar URLs for members of the call that DIMVoIPCore reports as
 * current, and builds the row objects and id lists used for member lists. Lookups read
 * meetingMembers from the cached CallAction in mConferenceCallAction. getNameByUid and
 * getAvatarByUid refresh that cache first, but getAvatarByName and getTransHost use whatever it
 * last held.
 */
package com.didi.comlab.voip.util

import android.annotation.SuppressLint
import com.didi.comlab.quietus.java.DIMVoIPCore
import com.didi.comlab.quietus.java.action.CallAction
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.network.ApiClient
import com.didi.comlab.voip.network.BaseResponse
import com.didi.comlab.voip.network.model.DiQueryMember
import com.didi.comlab.voip.network.model.SortMember
import com.didi.comlab.voip.voip.VoIPChatHelper
import com.didi.comlab.voip.voip.ui.adapter.MemberAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

@SuppressLint("CheckResult")
object ParserHelper {

    /**
     * Null when no call was active at the last refresh; every lookup that reads it then returns
     * null or an empty string.
     */
    private var mConferenceCallAction: CallAction? = null

    /**
     * Runs on first access to the object, so until a refreshing lookup runs the cache holds the
     * call active at that moment.
     */
    init {
        mConferenceCallAction = DIMVoIPCore.get().currentCallAction
    }

    /**
     * An empty string falls through like null, so ("", "Lee", "u1") gives "Lee"; the literal
     * "default" comes back only when all three are null or empty.
     */
    fun getDisplayName(fullName: String?, nickName: String?, account: String?): String {
        return when {
            !fullName.isNullOrEmpty() -> fullName!!
            !nickName.isNullOrEmpty() -> nickName!!
            !account.isNullOrEmpty() -> account!!
            else -> "default"
        }
    }

    /**
     * ("Li Lei", "Lee", x) gives "Li Lei (Lee)" and ("Li Lei", null, x) gives "Li Lei"; without a
     * full name it falls back exactly as getDisplayName does.
     */
    fun fullNameAndNickName(fullName: String?, nickName: String?, account: String?): String {
        return when {
            !fullName.isNullOrEmpty() -> {
                val stringBuilder = StringBuilder()
                stringBuilder.append(fullName)
                if (!nickName.isNullOrEmpty()) {
                    stringBuilder.append(" ($nickName)")
                }
                stringBuilder.toString()
            }
            !nickName.isNullOrEmpty() -> nickName!!
            !account.isNullOrEmpty() -> account!!
            else -> "default"
        }
    }

    /**
     * The scan never stops early, so the last member with a matching uri wins. The host name from
     * VoIPChatHelper is used only while nothing has matched and uid is the current host, and a
     * later match can still replace it.
     */
    fun getNameByUid(uid: String?): String? {
        var name: String? = null
        mConferenceCallAction = DIMVoIPCore.get().currentCallAction
        mConferenceCallAction?.run {
            if (this.callInfo != null) {
                this.meetingMembers?.forEach {
                    if (it.uri == uid) name = it.name
                    if (name == null && uid == VoIPChatHelper.currentHost) name = VoIPChatHelper.currentHostName
                }
            }
        }
        return name
    }

    /**
     * Same scan as getNameByUid with no host fallback; the result is null when there is no call,
     * no callInfo or no match.
     */
    fun getAvatarByUid(uid: String?): String? {
        var path: String? = null
        mConferenceCallAction = DIMVoIPCore.get().currentCallAction
        mConferenceCallAction?.run {
            if (this.callInfo != null) {
                this.meetingMembers?.forEach {
                    if (it.uri == uid) path = it.avatarUrl
                }
            }
        }
        return path
    }

    /**
     * Matches on name instead of uri, so with two members of the same name the last one's avatar
     * is returned.
     */
    fun getAvatarByName(name: String?): String? {
        var path: String? = null
        mConferenceCallAction?.run {
            if (this.callInfo != null) {
                this.meetingMembers?.forEach {
                    if (it.name.equals(name)) path = it.avatarUrl
                }
            }
        }
        return path
    }

    /**
     * Returns the uri of the last JOINED member whose name is not a substring of the current host,
     * or an empty string if there is none. When currentHost is null every joined member qualifies.
     * Example: host "u1" and joined members "u1" and "u2" give u2's uri.
     */
    fun getTransHost(): String {
        var host: String? = null
        mConferenceCallAction?.run {
            this.callInfo?.meetingMembers?.forEach {
                if (VoIPChatHelper.currentHost?.contains(it.name) != true && it.status == MeetingMember.Status.JOINED) {
                    host = it.uri
                }
            }
        }
        return host.orEmpty()
    }

    /**
     * Whether the current user is in the current meeting more than once, that is from more than
     * one device.
     */
    fun getUserHasMultiDevice(): Boolean =
            (DIMVoIPCore.get().currentCallAction?.callInfo?.meetingMembers?.count { it.uri == VoIPChatHelper.currentUser } ?: 0) > 1

    /**
     * A null name gives an empty string, and getNonCNName keeps exactly the characters dropped
     * here, both in their original order.
     */
    fun getChineseName(name: String?): String {
        val strBuilder = StringBuilder()
        name?.forEach {
            if (isChinese(it)) {
                strBuilder.append(it)
            }
        }
        return strBuilder.toString()
    }

    fun getNonCNName(name: String?): String {
        val strBuilder = StringBuilder()
        name?.forEach {
            if (!isChinese(it)) {
                strBuilder.append(it)
            }
        }
        return strBuilder.toString()
    }

    /**
     * Whole punctuation and full/half-width blocks count too, so a general-punctuation dash or a
     * full-width Latin letter is treated as Chinese, while ASCII letters, digits and spaces are
     * not.
     */
    private fun isChinese(c: Char): Boolean {
        val unicodeBlock = Character.UnicodeBlock.of(c)
        return unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlock == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlock == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlock == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
    }

    fun getConferenceMember(members: List<MeetingMember>): List<MemberAdapter.ConferenceMember> {
        return ArrayList<MemberAdapter.ConferenceMember>().apply {
            members.forEach {
                add(MemberAdapter.ConferenceMember(it, false))
            }
        }
    }

    fun getConferenceMember(members: List<MeetingMember>, activeSpeaker: String?): List<MemberAdapter.ConferenceMember> {
        return ArrayList<MemberAdapter.ConferenceMember>().apply {
            members.forEach {
                val member = MemberAdapter.ConferenceMember(it, false)
                // Every member whose uri equals activeSpeaker is marked, duplicates included.
                if (it.uri == activeSpeaker) member.isSpeaking = true
                add(member)
            }
        }
    }


    fun getConferenceMember(members: List<MeetingMember>, account: String?, mute: Int?):List<MemberAdapter.ConferenceMember> {
        return ArrayList<MemberAdapter.ConferenceMember>().apply {
            members.forEach {
                val member = MemberAdapter.ConferenceMember(it, false)
                // A null or non-zero mute leaves every member's mediaState untouched.
                if (it.uri == account && mute != null && mute == 0) member.mediaState = true
                add(member)
            }
        }
    }


    /**
     * Keeps input order and duplicates; an empty list gives an empty list.
     */
    fun getMembersFromChannel(members: List<SortMember>): List<String> {
        return ArrayList<String>().apply {
            members.forEach {
                add(it.id)
            }
        }
    }

    fun getMembersFromDepartment(members: List<DiQueryMember>): List<String> {
        return ArrayList<String>().apply {
            members.forEach {
                add(it.id)
            }
        }
    }

    private fun fetchNameByUid(uid: String?): String? {
        var name: String? = null
        if (uid != null) {
            var fetchMember = ApiClient.getInstance().fetchMember(uid)
            fetchMember.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<BaseResponse<Map<String, Any>>> {
                        // Prefers "full_name", then "fullname", storing an empty string when
                        // neither is a String; errors are only logged.
                        name = (it.result["full_name"] as? String
                                ?: it.result["fullname"] as? String)
                                ?: ""
                    }, Consumer<Throwable> { Logger.e(it) })
        }
        return name
    }

}
