/*
 * Binds conference members into list rows. For each ConferenceMember, convert loads the avatar,
 * builds a name label from the role and from whether the uri matches VoIPChatHelper.currentUser,
 * maps the meeting status to a state text, and picks a mic icon. Rows read mutable fields of
 * ConferenceMember, so updateAllState rebinds them after changes. ConferenceMember orders hosts
 * first, and ConferenceSectionEntity wraps member entities or header strings for sectioned lists.
 */
package com.didi.comlab.voip.voip.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.didi.comlab.quietus.java.signalling.message.MeetingMember
import com.didi.comlab.voip.R
import com.didi.comlab.voip.logger.Logger
import com.didi.comlab.voip.util.DataBindingUtil
import com.didi.comlab.voip.voip.VoIPChatHelper

class MemberAdapter(context: Context) : BaseQuickAdapter<MemberAdapter.ConferenceMember, BaseViewHolder>(R.layout.horcrux_voip_item_conference_member) {

    interface NotififyOut {
        fun Notify()
    }

    /**
     * Rebinds every row, so convert rereads isSpeaking and the wrapped member after they change in
     * place.
     */
    fun updateAllState() {
        notifyDataSetChanged()
    }

    /**
     * A null item leaves the row's views as they were.
     */
    override fun convert(helper: BaseViewHolder, member: ConferenceMember?) {
        if (member == null) {
            return
        }
        val avatar: ImageView = helper.getView(R.id.item_avatar)

        DataBindingUtil.parseAvatarUrl(avatar, member.member.avatarUrl)

        var finaPlusName: String = ""
        // Roles other than host and normal leave the label empty. A host starts from the
        // unformatted host template, which is compared and filled below.
        when (member.member.role) {
            "host" -> {
               finaPlusName = mContext!!.getString(R.string.horcrux_voip_conference_host)
            }
            "normal" -> {
                finaPlusName = member.member.name
            }
        }

        Logger.i("MemberAdapter $finaPlusName  currentUser ${VoIPChatHelper.currentUser}")
        // When currentUser is null, this block is skipped and the label from the role switch is
        // shown unchanged. Otherwise the host template is detected by equality with the resource
        // string and filled with the me string or the member's name. Non-host members become the
        // me string or their name, so an unknown role also shows the name here.
        VoIPChatHelper.currentUser?.let {
            // The host label is a format string that takes the member's display name
            if(member.member.uri == it) {
                finaPlusName = if(finaPlusName == mContext!!.getString(R.string.horcrux_voip_conference_host)) {
                    String.format(finaPlusName, mContext!!.getString(R.string.horcrux_voip_conference_me))
                } else {
                    mContext!!.getString(R.string.horcrux_voip_conference_me)
                }
            } else {
                finaPlusName = if(finaPlusName ==  mContext!!.getString(R.string.horcrux_voip_conference_host)) {
                    String.format(finaPlusName, member.member.name)
                }else {
                    member.member.name
                }
            }
        }

        Logger.i("MemberAdapter final $finaPlusName ")

        helper.setText(R.id.item_name, finaPlusName)

        // INVITING, ACCEPTED and RINGING share one calling text. UNKNOWN and any unlisted status
        // fall back to the invite-failure text.
        var stateString: String = when (member.member.status) {
            MeetingMember.Status.INVITING -> mContext!!.getString(R.string.horcrux_voip_type_conference_calling)
            MeetingMember.Status.ACCEPTED -> mContext!!.getString(R.string.horcrux_voip_type_conference_calling)
            MeetingMember.Status.RINGING -> mContext!!.getString(R.string.horcrux_voip_type_conference_calling)
            MeetingMember.Status.JOINED -> mContext!!.getString(R.string.horcrux_voip_type_conference_joined)
            MeetingMember.Status.BUSY -> mContext!!.getString(R.string.horcrux_voip_type_conference_busy)
            MeetingMember.Status.BYE -> mContext!!.getString(R.string.horcrux_voip_type_conference_handup_accept)
            MeetingMember.Status.DECLINED -> mContext!!.getString(R.string.horcrux_voip_type_conference_decline_invite)
            MeetingMember.Status.NOT_IN_MEETING -> mContext!!.getString(R.string.horcrux_voip_type_not_in_conference)
            MeetingMember.Status.UNAVAILABLE -> mContext!!.getString(R.string.horcrux_voip_type_version_unsupported)
            MeetingMember.Status.TIMEOUT -> mContext!!.getString(R.string.horcrux_voip_type_invite_timeout)
            MeetingMember.Status.UNKNOWN -> mContext!!.getString(R.string.horcrux_voip_type_conference_invite_failure)
            else -> mContext!!.getString(R.string.horcrux_voip_type_conference_invite_failure)
        }

        helper.setText(R.id.item_state, stateString)

        // Mute takes precedence: a muted member gets the muted icon even while isSpeaking is true.
        val imageRes: Int = when (member.member.isMute) {
            true -> R.drawable.ic_mic_mute
            else -> {
                if (member.isSpeaking) {
                    R.drawable.horcrux_voip_ic_speaking
                } else {
                    R.drawable.ic_mic
                }
            }
        }

        // The listed ended and failed statuses hide the mic icon, and the rest, including the
        // calling ones and JOINED, show it. The image resource is set either way.
        when (member.member.status) {
            MeetingMember.Status.BUSY,
            MeetingMember.Status.BYE,
            MeetingMember.Status.DECLINED,
            MeetingMember.Status.NOT_IN_MEETING,
            MeetingMember.Status.UNAVAILABLE,
            MeetingMember.Status.TIMEOUT,
            MeetingMember.Status.UNKNOWN -> {
                helper.setVisible(R.id.iv_mute_state, false)
            }
            else -> {
                helper.setVisible(R.id.iv_mute_state, true)
            }
        }
        helper.setImageResource(R.id.iv_mute_state, imageRes)
    }


    /**
     * A section entry built either from one member entity or as a header carrying a title string.
     */
    class ConferenceSectionEntity : SectionEntity<ConferenceMemberEntity> {
        constructor(atMember: MemberAdapter.ConferenceMemberEntity) : super(atMember)
        constructor(isHeader: Boolean, header: String) : super(isHeader, header )
    }

    class ConferenceMemberEntity(val id: String,
                                 val name: String,
                                 val avatarUrl: String,
                                 val fullname: String?,
                                 val nickname: String?,
                                 val voipState: String?,
                                 val netState: String?,
                                 val isAdmin: Boolean): Comparable<ConferenceMemberEntity> {

        /**
         * Returns the first non-empty of fullname, nickname and name, else the literal default.
         * For example, fullname null, nickname empty and name "ann" returns "ann".
         */
        fun getDisplayName(): String {
            fullname.let {
                if (!fullname.isNullOrEmpty())
                    return fullname
            }
            nickname.let {
                if (!nickname.isNullOrEmpty())
                    return nickname
            }
            if (name.length > 0) {
                return name
            }
            return "default"
        }

        override fun compareTo(other: ConferenceMemberEntity): Int {
            return 1
        }
    }

    class ConferenceMember(val member: MeetingMember, var mediaState: Boolean = false, var isSpeaking: Boolean = false) : Comparable<ConferenceMember> {
        /**
         * The host role maps to Int.MAX_VALUE and every other role to 0.
         */
        private val sort: Int
            get() = if (member.role == "host") {
                Int.MAX_VALUE
            } else 0

        /**
         * Subtracts this key from the other's. A host compared with a normal member gives 0 -
         * MAX_VALUE, which is negative, so the host sorts first in ascending order. Equal keys
         * compare equal, and with only 0 and MAX_VALUE as keys the difference cannot overflow.
         */
        override fun compareTo(other: ConferenceMember): Int {
            return other.sort - sort
        }
    }
}
