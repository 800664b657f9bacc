/*
 * A popup lists members with checkboxes, and tapping a row toggles that member, refreshes a count
 * in the title and notifies a listener. The layout is inflated once; init wires the close button
 * to dismiss and attaches the inner ChooseAdapter to a vertical list before setting the content
 * view. Callers fill the list with setData, set the heading with setTilte and register a
 * NotififyOut through setNotify. Each tap flips isCheck on the member object in place, so the
 * entities the caller passed in carry the selection, and the count is recounted over all rows
 * after every tap.
 */
package com.didi.comlab.horcrux.chat.message.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.helper.NameHelper
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan

class ChoosePopwindow(val context: Context, set: AttributeSet? = null) : PopupWindow(context, set) {

    /**
     * Set through setNotify so that the row click handler can tell the owner after each toggle;
     * while it is null, taps only update the popup.
     */
    var callBack: NotififyOut? = null
    val view: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_dialog_contacts, null)

    var mChooseAdapter: ChooseAdapter = ChooseAdapter(context)

    init {
        val iv_close: LinearLayout = view.findViewById<LinearLayout>(R.id.iv_close)
        val rv_choose: RecyclerView = view.findViewById<RecyclerView>(R.id.rv_choose)
        iv_close.setOnClickListener { dismiss() }

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_choose.layoutManager = linearLayoutManager

        rv_choose.setAdapter(mChooseAdapter)
        contentView = view
    }

    fun setNotify(call: NotififyOut) {
        this.callBack = call
    }

    interface NotififyOut {
        fun Notify()
    }

    /**
     * Empties and refills the adapter's existing list instead of replacing it, then redraws every
     * row; an empty list leaves the popup blank.
     */
    fun setData(data: MutableList<AtMemberRecyclerAdapter.AtSectionEntity>) {
        mChooseAdapter.data.clear()
        mChooseAdapter.addData(data)
        mChooseAdapter.notifyDataSetChanged()
    }

    /**
     * count fills the placeholder in the chosen-contacts string, so three checked rows pass 3.
     */
    fun setTilte(count: Int) {
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        tv_title.text = context.getString(R.string.horcrux_chat_contacts_review_choosen, count)
    }

    /**
     * Declared inner so that row clicks can reach setTilte and callBack on the enclosing popup.
     */
    inner class ChooseAdapter(context: Context) :
        BaseQuickAdapter<AtMemberRecyclerAdapter.AtSectionEntity, BaseViewHolder>(R.layout.horcrux_chat_item_at_member) {
        override fun convert(helper: BaseViewHolder, entity: AtMemberRecyclerAdapter.AtSectionEntity?) {
            entity?.let {
                val avatarUrl = it.t.avatarUrl
                ImageLoader.loadCircleImage(avatarUrl, helper.getView<View>(R.id.item_avatar) as ImageView)

                val isOwnerOrAdmin = it.t.isOwner || it.t.isAdmin
                val isRobot = it.t.isRobot

                // Owners, admins and robots show a flag beside the name, so the name gets a width limit
                val maxWidth = if (isOwnerOrAdmin || isRobot) {
                    DensityUtil.dip2px(helper.itemView.context, 150f)
                } else {
                    Int.MAX_VALUE
                }

                helper.getView<TextView>(R.id.item_name).maxWidth = maxWidth
                helper.setText(
                    R.id.item_name,
                    NameHelper.fullNameAndNickName(it.t.fullname, it.t.nickname, it.t.name)
                )
                // Only an owner gets the owner label and every other member gets the admin label,
                // but the flag stays hidden unless isOwnerOrAdmin is true.
                val identityRes = if (it.t.isOwner) {
                    R.string.horcrux_chat_channel_owner
                } else {
                    R.string.horcrux_chat_channel_admin
                }
                helper.setVisible(R.id.item_manager_flag, isOwnerOrAdmin)
                    .setText(R.id.item_manager_flag, identityRes)
                helper.setChecked(R.id.item_checkbox, it.t.isCheck)
                helper.setVisible(R.id.item_checkbox, true)
                // In this helper setGone takes a visibility flag: true shows the robot flag and
                // false removes it from the layout.
                helper.setGone(R.id.item_robot_flag, isRobot)
                helper.itemView.setOnClickListener {
                    // The checkbox is updated directly instead of rebinding the row, and only then
                    // are the title count and the listener refreshed.
                    entity.t.isCheck = !entity.t.isCheck
                    helper.setChecked(R.id.item_checkbox, entity.t.isCheck)
                    setTilte(getCheckCount())
                    callBack?.Notify()
                }
                // A user flag with no matching identity hides the identity label; otherwise the
                // identity title is drawn as a span with that identity's background and text
                // colors.
                val userIdentity = UserIdentityManager.getUserIdentity(it.t.userFlag)
                if (userIdentity == null) {
                    helper.setGone(R.id.item_identity, false)
                } else {
                    helper.setGone(R.id.item_identity, true)
                    var normalText = userIdentity.title
                    val builder = SpannableStringBuilder(normalText)
                    val backgroundColor = Color.parseColor(userIdentity.bgColor)
                    val textColor = Color.parseColor(userIdentity.textColor)
                    val background = RadiusBackgroundSpan(
                        mContext, backgroundColor, textColor
                    )
                    builder.setSpan(background, 0, userIdentity.title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    helper.setText(R.id.item_identity, builder)
                }
            }
        }

        /**
         * Counts the checked rows across the whole data list, so it takes one pass over the rows
         * and returns 0 for an empty list.
         */
        fun getCheckCount(): Int {
            var i = 0
            data.forEach {
                if (it.t.isCheck) {
                    i++
                }
            }
            return i
        }
    }
}
