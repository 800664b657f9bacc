/*
 * Shows a channel's members as a sectioned list, with header entries drawn by convertHead and
 * member rows drawn by convert. Each row shows a circular avatar and a combined full name and
 * nickname. When type is 0, a tap asks DIM's UI event handler to open the user's profile, and a
 * long press offers to kick the member out. Confirming the kick calls the channel API, and on
 * success on the main thread removeById drops that member's row from the adapter data.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.SectionEntity
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

class ChannelMemberListRecyclerAdapter(val activity: Activity, val teamContext: TeamContext, val channel: Channel) :
    BaseSectionQuickAdapter<ChannelMemberListRecyclerAdapter.MemberSectionEntity, BaseViewHolder>(
        R.layout.horcrux_chat_item_common_member,
        R.layout.horcrux_chat_view_common_section_header,
        null
    ) {

    var type = 0 // click and long click are handled only for 0

    override fun convertHead(helper: BaseViewHolder?, item: MemberSectionEntity?) {
        helper?.apply {
            item?.let { setText(R.id.section_title, it.header) }
        }
    }

    /**
     * The listeners read type when they fire, so changing it also affects rows that are already
     * bound.
     */
    fun setFromType(fromType: Int) {
        this.type = fromType
    }

    override fun convert(helper: BaseViewHolder, item: MemberSectionEntity?) {
        // Nothing is bound for a null entity.
        if (item == null) {
            return
        }
        val avatarUrl = item.t.avatarUrl
        ImageLoader.loadCircleImage(avatarUrl, helper.getView<View>(R.id.item_avatar) as ImageView)
        helper.setText(R.id.item_name,
            NameHelper.fullNameAndNickName(item.t.fullname, item.t.nickname, item.t.name))
        helper.itemView.setOnClickListener {
            if (type == 0) {
                // Members without a name are not opened, because the profile event is keyed by
                // name.
                item.t.name?.let {
                    DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_USER_PROFILE, mapOf("name" to it),
                        context = activity)
                }
            }
        }

        helper.itemView.setOnLongClickListener {
            if (type == 0) {
                showConversationHandleDialog(activity, item.t)
            }
            // The long press is reported as handled even when type is not 0.
            true
        }
    }

    /**
     * The dialog message names the member, and only the positive button sends the kick request;
     * errors go to DIMExceptionHandler with the activity.
     */
    private fun showConversationHandleDialog(activity: Activity, entity: MemberEntity) {
        val onClickListener = DialogInterface.OnClickListener { _, _ ->
            teamContext.channelApi().kickoutFromChannel(channel.id, entity.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    removeById(entity.id)
                }, {
                    DIMExceptionHandler.handle(activity, it)
                })
        }

        AlertDialogUnit.showAlertDialog(activity, view = null, title = null,
            messageText = activity.getString(R.string.horcrux_chat_kick_out_member, entity.name),
            positiveText = activity.getString(R.string.horcrux_chat_delete),
            negativeText = activity.getString(R.string.horcrux_chat_cancel),
            positiveOnClickListener = onClickListener, negativeOnClickListener = null)
    }

    internal fun removeById(id: String) {
        // Header entries carry no member, so isHeader is tested before t is read. Only the first
        // match is removed, and an unknown id leaves the data unchanged.
        val index = data.indexOfFirst { !it.isHeader && it.t.id == id }
        if (index == -1) {
            return
        }
        remove(index)
    }

    /**
     * The single-member constructor builds a member row; the boolean-and-text constructor builds a
     * section header whose text convertHead shows.
     */
    class MemberSectionEntity : SectionEntity<MemberEntity> {
        constructor(memberEntity: MemberEntity) : super(memberEntity)
        constructor(isHeader: Boolean, header: String) : super(isHeader, header)
    }

    /**
     * Only id is non-null. id drives kicking and removal, name drives profile opening and the
     * dialog text, and fullname, nickname and name feed NameHelper.
     */
    data class MemberEntity(
        val id: String,
        val name: String?,
        val email: String?,
        val avatarUrl: String?,
        val fullname: String?,
        val nickname: String?
    )
}
