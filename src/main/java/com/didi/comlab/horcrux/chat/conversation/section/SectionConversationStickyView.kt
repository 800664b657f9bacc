/*
 * Draws the header row of a conversation category section: the section name and an arrow whose
 * angle shows whether the section is expanded. update sets the name and a static arrow angle when
 * a row is bound. onExpansionToggled plays a short rotation animation when the user toggles the
 * section. Private helpers format an unread count and open a bottom sheet for creating a
 * conversation or managing categories.
 */
package com.didi.comlab.horcrux.chat.conversation.section

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.RotateAnimation
import android.widget.LinearLayout

import androidx.databinding.DataBindingUtil

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.common.widget.DIMCommonBottomSheet
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategoryManagerActivity
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemConversationSectionHeaderBinding
import com.didi.comlab.horcrux.chat.helper.InviteMemberHelper
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.core.conversation.adapter.realm.model.ExpandableWrapper
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class SectionConversationStickyView : LinearLayout {

    companion object {
        /**
         * Arrow angles in degrees: 0 when collapsed, 90 when expanded.
         */
        private const val INITIAL_POSITION = 0.0f
        private const val ROTATED_POSITION = 90.0f
    }

    private val mLogger = DIMLogger.getLogger(javaClass)

    /**
     * Assigned in the two-argument constructor, which the one-argument constructor also goes
     * through.
     */
    private val mBinding: HorcruxChatItemConversationSectionHeaderBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_item_conversation_section_header, this, true)
    }

    fun update(wrapper: ExpandableWrapper<Category, Conversation>) {
        // When the parent is null or no longer valid in Realm, nothing is changed, and the
        // recycled view keeps its previous name and arrow.
        wrapper.parent?.takeIf { it.isValid }?.let { category ->
            setExpanded(wrapper.isExpanded)

            // Ids are checked before types, so a category with id "pin" shows the pin label
            // whatever its type. Only categories matching no id or type get their own name with
            // emoji parsed.
            mBinding.tvSectionName.text = when {
                category.id == "pin" -> context.getString(R.string.horcrux_chat_pin)
                category.id == "empty" -> context.getString(R.string.ungrouped)
                category.type == "channel" -> context.getString(R.string.default_group_chat)
                category.type == "p2p" -> context.getString(R.string.default_direct_message)
                else -> HorcruxParser.parseEmoji(context, category.name)
            }
        }
    }

    /**
     * For example, 5 gives "5", 99 gives "99", 100 gives "99+", and 0 or a negative count gives
     * "".
     */
    private fun getUnreadCountText(unreadCount: Int): String {
        return when {
            unreadCount in 1..99 -> unreadCount.toString()
            99 < unreadCount -> "99+"
            else -> ""
        }
    }

    /**
     * Sets the arrow angle at once, with no animation.
     */
    fun setExpanded(expanded: Boolean) {
        if (expanded) {
            mBinding.ivSectionArrow.rotation = ROTATED_POSITION
        } else {
            mBinding.ivSectionArrow.rotation = INITIAL_POSITION
        }
    }

    /**
     * Rotates about the arrow's centre (0.5 of its width and height) over 200 ms. When expanding
     * it starts from -90 degrees, when collapsing from 90, and both end at 0. fillAfter keeps the
     * last frame, and the animation applies on top of the view's rotation property.
     */
    fun onExpansionToggled(expanded: Boolean) {
        val rotateAnimation = if (expanded) {
            RotateAnimation(
                    -ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
        } else {
            RotateAnimation(
                    ROTATED_POSITION, INITIAL_POSITION,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f
            )
        }

        rotateAnimation.duration = 200
        rotateAnimation.fillAfter = true
        mBinding.ivSectionArrow.startAnimation(rotateAnimation)
    }

    private fun showSectionManageDialog(context: Context) {
        DIMCommonBottomSheet.StringBuilder(context)
                .items(listOf(
                        context.getString(R.string.horcrux_chat_conversation_add),
                        context.getString(R.string.horcrux_chat_conversation_section_management)
                ))
                .listener { index, _ -> if (index == 0) startCreateConversation(context) else CategoryManagerActivity.start(context) }
                .build()
                .show()
    }

    /**
     * Opens the member picker to create a group.
     */
    private fun startCreateConversation(context: Context) = InviteMemberHelper.createGroupFromMemberPicker(context)

}
