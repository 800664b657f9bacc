/*
 * Binds a sectioned list of channel members, with letter headers and member rows, and changes what
 * a row tap does according to `type`. A single-mention tap returns one mention as JSON through the
 * activity result and closes the activity, and a multi-select tap flips `isCheck` and reports the
 * count to `checkListener`. The channel-member mode opens a profile on tap and, on long press, may
 * offer to kick the member out. The two transfer modes confirm with a dialog and then call
 * `callback`. `search` filters `allData` and replaces the shown rows, while `removeById` edits
 * both lists after a kick succeeds.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.at

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.GroupMemberListViewModel
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardConfirmDialog
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.util.Cn2Spell
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.PinYinUtils
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isOwner
import com.didi.comlab.horcrux.core.data.extension.isOwnerOrAdmin
import com.didi.comlab.horcrux.core.data.json.MessageMentionModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.google.gson.Gson

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.regex.Pattern

/**
 * Rows use the member item layout and headers use the common section header layout; the adapter
 * starts with no data. `callback` is only invoked by the two owner-transfer modes.
 */
class AtMemberRecyclerAdapter(
    var activity: Activity,
    var teamContext: TeamContext,
    val channel: Channel,
    val callback: GroupMemberListViewModel.ChooseMemberCallback? = null
) : BaseSectionQuickAdapter<AtMemberRecyclerAdapter.AtSectionEntity, BaseViewHolder>
    (R.layout.horcrux_chat_item_at_member,
        R.layout.horcrux_chat_view_common_section_header, null) {

    /**
     * Sets only the header title; if the holder or the item is null, nothing is bound.
     */
    override fun convertHead(helper: BaseViewHolder?, item: AtSectionEntity?) {
        helper?.let { i ->
            item?.let { j ->
                i.setText(R.id.section_title, j.header)
            }
        }
    }

    override fun convert(helper: BaseViewHolder, entity: AtSectionEntity?) {
        if (entity == null) return
        // This is a string resource id: the owner label when `isOwner`, else the admin label. It
        // is set on the flag for every row, but the flag is visible only when `isManagerOrOwner`.
        val isManager = if (entity.t.isOwner) R.string.horcrux_chat_channel_owner
        else R.string.horcrux_chat_channel_admin
        val avatarUrl = entity.t.avatarUrl
        val imageView = helper.getView<ImageView>(R.id.item_avatar)
        ImageLoader.loadCircleImage(avatarUrl, imageView)
        val isManagerOrOwner = entity.t.isOwner || entity.t.isAdmin
        val isRobot = entity.t.isRobot

        // Plain members get unlimited name width. Owners, admins and robots are capped at 150dp in
        // multi-select mode and 170dp otherwise, which leaves room for the flag beside the name.
        var nameMaxWidth = Integer.MAX_VALUE
        if (type == MemberListType.MultAtMember) {
            if (isManagerOrOwner || isRobot) nameMaxWidth = DensityUtil.dip2px(helper.itemView.context, 150f)
        } else {
            if (isManagerOrOwner || isRobot) nameMaxWidth = DensityUtil.dip2px(helper.itemView.context, 170f)
        }
        val nameText = helper.getView<TextView>(R.id.item_name)

        nameText.maxWidth = nameMaxWidth

        helper.setText(R.id.item_name, NameHelper.fullNameAndNickName(entity.t.fullname, entity.t.nickname, entity.t.name))
            .setVisible(R.id.item_manager_flag, isManagerOrOwner).setText(R.id.item_manager_flag, isManager)
        helper.setChecked(R.id.item_checkbox, entity.t.isCheck)

        // In this adapter library `setGone(id, true)` makes the view visible, so the checkbox
        // appears only in multi-select mode.
        helper.setGone(R.id.item_checkbox, type == MemberListType.MultAtMember)

        // Likewise, the robot flag is visible only for robot members.
        helper.setGone(R.id.item_robot_flag, isRobot)


        helper.setImageResource(R.id.iv_robot_flag_icon, R.drawable.ic_app)
        helper.setText(R.id.tv_robot_flag_text, entity.t.robotFlag)

        helper.itemView.setOnClickListener {
            when (type) {
                MemberListType.SingleAtMember -> {
                    val agr = Intent()
                    // The result under "key_at_result" is a JSON array holding exactly one
                    // mention, typed "Robot" or "User" from `isRobot`.
                    agr.putExtra("key_at_result", Gson().toJson(listOf(
                        MessageMentionModel(
                            false, entity.t.id, entity.t.name, entity.t.nickname, entity.t.fullname,
                            false, if (entity.t.isRobot) "Robot" else "User"
                        )
                    )))
                    activity.setResult(Activity.RESULT_OK, agr)
                    activity.finish()
                }
                MemberListType.MultAtMember -> {
                    // `countNum` is adjusted by one per tap; `dataNotify` recomputes it from
                    // `allData`, so call that after replacing the data.
                    entity.t.isCheck = !entity.t.isCheck
                    helper.setChecked(R.id.item_checkbox, entity.t.isCheck)
                    if (entity.t.isCheck) countNum++ else countNum--
                    checkListener?.checkNum(countNum)
                }
                MemberListType.ChannelMember -> {
                    DIM.getUIEventHandler()?.handle(
                        DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to entity.t.name), context = activity)
                }
                // Both transfer modes show the same confirm dialog and log the same trace event
                // before invoking the callback. They differ only in which callback runs and in the
                // confirm button text.
                MemberListType.ChannelMemberToUp -> {
                    ForwardConfirmDialog.Builder(activity)
                        .targetAvatarUrl(entity.t.avatarUrl)
                        .targetName(entity.t.fullname)
                        .onConfirmed {
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER)
                            callback?.transferOwnerCallback(entity.t.id)
                        }
                        .title(activity.getString(R.string.horcrux_chat_transfer_owner_to))
                        .build()
                        .show()
                }
                MemberListType.ChannelMemberToUpAndExit -> {
                    ForwardConfirmDialog.Builder(activity)
                        .targetAvatarUrl(entity.t.avatarUrl)
                        .targetName(entity.t.fullname)
                        .onConfirmed {
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_CONFIRM_TO_CHANGE_GROUP_OWNER)
                            callback?.transferOwnerAndExitCallback(entity.t.id)
                        }
                        .title(activity.getString(R.string.horcrux_chat_transfer_owner_to))
                        .confirmText(activity.getString(R.string.horcrux_chat_transfer_and_exit))
                        .build()
                        .show()
                }
            }
        }

        helper.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(p0: View?): Boolean {
                // Returning false leaves the long press unconsumed. Removal is offered only in
                // channel-member mode, only when `isOnlyManage` is set, and never for your own
                // row.
                if (type != MemberListType.ChannelMember) return false
                if (entity.t.id == teamContext.selfUid || !isOnlyManage) return false
                // only the owner may remove other managers
                if (!channel.isOwner(teamContext.selfUid) && channel.isOwnerOrAdmin(entity.t.id)) return true
                // Reached by the owner for any other member, and by a non-owner only for plain
                // members.
                showConversationHandleDialog(activity, entity.t)
                return true
            }
        })

        // A user flag with no identity hides the badge. Otherwise the title is drawn with a
        // rounded background span whose colors come from the identity strings; `Color.parseColor`
        // throws for a string that is not a valid color.
        val identity = UserIdentityManager.getUserIdentity(entity.t.userFlag)
        if (identity == null) {
            helper.setGone(R.id.item_identity,false)
        } else {
            helper.setGone(R.id.item_identity,true)
            val builder = SpannableStringBuilder(identity.title)
            val rbs = RadiusBackgroundSpan(
                mContext,
                Color.parseColor(identity.bgColor),
                Color.parseColor(identity.textColor)
            )
            builder.setSpan(rbs, 0, identity.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            helper.setText(R.id.item_identity,builder)
        }
    }

    fun setCheckNumListener(listener: CheckPeople) {
        checkListener = listener
    }

    /**
     * Receives the checked count after each multi-select toggle and after `dataNotify`.
     */
    var checkListener: CheckPeople?= null

    /**
     * Gates the long-press kick-out dialog; it is set together with `type` by `setFromType`.
     */
    var isOnlyManage: Boolean = false

    var countNum = 0

    /**
     * Source list for `search`, `getCheckModels` and removal; it may be the same object as the
     * shown `data`.
     */
    var allData: MutableList<AtSectionEntity> = ArrayList()

    /**
     * Reused buffer: each `getCheckModels` call clears and refills it, so callers share one
     * instance.
     */
    var checkList: MutableList<AtSectionEntity> = ArrayList()

    /**
     * `convert` reads `type` on every bind and the click listeners read it on every tap, so rows
     * already bound need a refresh to reflect a change.
     */
    fun setFromType(outType: MemberListType, isOnlyManage: Boolean) {
        type = outType
        this.isOnlyManage = isOnlyManage
    }

    /**
     * Walks `allData`, not the filtered rows, so checked members hidden by a search are still
     * returned; header rows have a null `t` and are skipped.
     */
    fun getCheckModels(): MutableList<AtSectionEntity> {
        checkList.clear()
        for (data in allData) {
            if ((data.t != null)) {
                if (data.t.isCheck) {
                    checkList.add(data)
                }
            }
        }
        return checkList
    }

    /**
     * Refreshes the rows first, then resyncs `countNum` with the checked members in `allData` and
     * reports it.
     */
    fun dataNotify() {
        notifyDataSetChanged()
        countNum = getCheckModels().size
        checkListener?.checkNum(countNum)
    }

    /**
     * A Chinese query matches substrings of fullname or nickname. A query with special characters
     * matches only the nickname. Any other query is compiled as a case-insensitive regex and tried
     * against the first-chars strings and then the spelled names.
     */
    fun contains(contact: AtMemberEntity, search: String): Boolean {
        return if (PinYinUtils.isChinese(search)) {
            contact.fullname?.contains(search) == true || contact.nickname?.contains(search) == true
        } else {
            if (DIMParser.containsSpecialChar(search)) {
                // When the query has special characters, only the nickname is searched, and a null
                // nickname does not match.
                contact.nickname?.contains(search) == true
            } else {
                // The first-chars check runs only for queries under 6 characters. For example,
                // "abc" tries the first-chars strings of fullname and nickname first, while
                // "abcdefg" goes straight to the spelling check.
                val isFirst = search.length < 6 && run {
                    val firstLetter = contact.firstLetter
                    val firstLetterForNickname = contact.firstLetterForNickname
                    val ceHeader = Pattern.compile(search, Pattern.CASE_INSENSITIVE)
                    ceHeader.matcher(firstLetter).find() || ceHeader.matcher(firstLetterForNickname).find()
                }
                isFirst || run {
                    // `Cn2Spell` is a shared instance whose `spelling` reflects the last
                    // `setResource`. Matcher `m` is built before the nickname is loaded, so this
                    // order must be kept.
                    val pinYin = Cn2Spell.getInstance()
                    pinYin.setResource(contact.fullname)
                    val spelling = pinYin.spelling
                    val p = Pattern.compile(search, Pattern.CASE_INSENSITIVE)
                    val m = p.matcher(spelling)

                    pinYin.setResource(contact.nickname)
                    val spellingNickName = pinYin.spelling
                    val pp = Pattern.compile(search, Pattern.CASE_INSENSITIVE)
                    val mm = pp.matcher(spellingNickName)
                    m.find() || mm.find()
                }
            }
        }
    }

    interface CheckPeople {
        fun checkNum(countNum: Int)
    }

    /**
     * Scans the shown rows, not `allData`. '群' always maps to position 0, any other character maps
     * to the first row whose header starts with it, and -1 means no section matches.
     */
    fun getFirstPositionByChar(c: Char): Int {
        if (c == '群') return 0
        for (i in 0 until data.size) {
            if (data[i].header != null && data[i].header.isNotEmpty() && c == data[i].header[0]) {
                return i
            }
        }
        return -1
    }

    /**
     * Keeps `allData` order and adds a header the first time a member's head letter appears. For
     * sorted members with letters A, A, B this gives [A header, m1, m2, B header, m3]. A query
     * with no matches shows an empty list.
     */
    fun search(c: String) {
        val sectionList: MutableList<AtSectionEntity> = ArrayList()
        val headerList: MutableList<String> = ArrayList()
        for (data in allData) {
            if (data.t == null) continue
            if (contains(data.t, c)) {
                val header = data.t.headLetter.toString()
                if (!headerList.contains(header)) {
                    headerList.add(header)
                    sectionList.add(AtSectionEntity(true, header))
                }
                sectionList.add(data)
            }
        }
        setNewData(sectionList)
    }

    /**
     * Defaults to single mention until `setFromType` is called.
     */
    var type: MemberListType = MemberListType.SingleAtMember

    class AtMemberEntity(
        val id: String,
        val name: String,
        val avatarUrl: String?,
        val fullname: String?,
        val nickname: String?,
        val isAdmin: Boolean,
        val userFlag: String?,
        val robotFlag: String?,
        var isCheck: Boolean,
        var isOwner: Boolean = false,
        val isRobot: Boolean) : Comparable<AtMemberEntity> {
        /**
         * A blank head letter sorts before everything else; otherwise members are ordered by
         * character. For example, ' ' against 'A' gives -1, and 'B' against 'A' gives 1.
         */
        override fun compareTo(other: AtMemberEntity): Int {
            return if (headLetter == ' ')
                if (other.headLetter == ' ') 0 else -1
            else if (other.headLetter == ' ')
                1
            else
                when {
                    other.headLetter > headLetter -> -1
                    other.headLetter == headLetter -> 0
                    else -> 1
                }
        }

        /**
         * Computed on every access, including every comparison during a sort, so nothing is
         * cached.
         */
        val  headLetter: Char get() = PinYinUtils.getHeadChar(fullname)

        val  firstLetter: CharSequence get() = PinYinUtils.getFirstChars(fullname)

        val  firstLetterForNickname: CharSequence get() = PinYinUtils.getFirstChars(nickname)

        /**
         * Used as the name in the kick-out prompt; falls back from fullname to nickname to name,
         * then to "default".
         */
        val  displayName get() = when {
                !fullname.isNullOrEmpty() -> fullname
                !nickname.isNullOrEmpty() -> nickname
                name.isNotEmpty() -> name
                else -> "default"
            }


    }

    /**
     * On OK, the kick-out request is sent, and its result is observed on the main thread so the
     * adapter can be changed. Success removes the row, and an error goes to the shared exception
     * handler. Cancel has no listener.
     */
    private fun showConversationHandleDialog(activity: Activity, entity: AtMemberEntity) {
        val listener : DialogInterface.OnClickListener =
            DialogInterface.OnClickListener { _, _ ->
            teamContext.channelApi().kickoutFromChannel(channel.id, entity.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ removeById(entity.id) },
                    { t -> DIMExceptionHandler.handle(activity, t) })
        }
        AlertDialogUnit.showAlertDialog(activity, null, null,
            activity.getString(R.string.horcrux_chat_kick_out_member, entity.displayName),
            activity.getString(R.string.horcrux_chat_ok), activity.getString(R.string.horcrux_chat_cancel),
            listener, null)
    }

    /**
     * Checks this member's id against the channel's owner and admins.
     */
    private val AtMemberEntity.isChannelOwnerOrAdmin get() = channel.isOwnerOrAdmin(id)

    /**
     * Removes the member from allData and only the first shown non-header row with this id, then
     * drops an emptied section header.
     * Header rows are skipped before reading t.id because their t is null.
     */
    private fun removeById(id: String) {
        // When `allData` is the same object as `data`, removing here would leave nothing for
        // `indexOfFirst` to find, and the adapter's `remove` would never notify.
        if (allData !== data) allData.removeAll { !it.isHeader && it.t?.id == id }
        // `!it.isHeader` must come first because header rows have a null `t`.
        val index = data.indexOfFirst { !it.isHeader && it.t.id == id }
        if (index == -1) return
        remove(index)
        vaildIndex()
    }

    // removes the last section header that has no members left under it
    private fun vaildIndex() {
        var position = -1
        data.forEachIndexed { index, atSectionEntity ->
            if (atSectionEntity.isHeader && index < data.size - 1 && data[index + 1].isHeader ||
                atSectionEntity.isHeader && index == data.size - 1) {
                position = index
            }
        }
        if (position != -1) {
            remove(position)
        }
    }

    /**
     * The member constructor makes a row that holds `t`; the header constructor makes a row whose
     * `t` is null and whose `header` holds the section text.
     */
    class AtSectionEntity : SectionEntity<AtMemberEntity> {
        constructor(atMember: AtMemberEntity) : super(atMember)
        constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    }

}
