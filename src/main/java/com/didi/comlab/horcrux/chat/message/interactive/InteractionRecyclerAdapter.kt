/*
 * Shows a list of interactive message actions in a RecyclerView, one view per action, and sends
 * user events from those views back to one listener. Each row's view type is read as an ActionType
 * ordinal. convert casts the row view and the action to the matching pair and calls bindData with
 * the adapter itself as listener. Every component event therefore passes through the three
 * forwarding methods to the listener given at construction.
 */
package com.didi.comlab.horcrux.chat.message.interactive

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.message.interactive.action.ActionType
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.component.ContextView
import com.didi.comlab.horcrux.chat.message.interactive.component.DateTimeView
import com.didi.comlab.horcrux.chat.message.interactive.component.DividerView
import com.didi.comlab.horcrux.chat.message.interactive.component.ImageTextView
import com.didi.comlab.horcrux.chat.message.interactive.component.ImageView
import com.didi.comlab.horcrux.chat.message.interactive.component.InputView
import com.didi.comlab.horcrux.chat.message.interactive.component.NameCardView
import com.didi.comlab.horcrux.chat.message.interactive.component.QuickReplyView
import com.didi.comlab.horcrux.chat.message.interactive.component.SectionView
import com.didi.comlab.horcrux.chat.message.interactive.component.SelectView
import com.didi.comlab.horcrux.chat.message.interactive.component.SubmitView
import com.didi.comlab.horcrux.chat.message.interactive.component.UnsupportedView
import com.didi.comlab.horcrux.chat.message.interactive.component.VChannelSelectView
import com.didi.comlab.horcrux.chat.message.interactive.component.base.BaseComponent
import com.didi.comlab.horcrux.chat.message.interactive.component.base.OnComponentStateChangeListener
import com.didi.comlab.horcrux.chat.mvvm.view.adapter.DiChatBaseRecyclerAdapter

/**
 * The adapter owns the list and is also the listener it hands to each component; list goes to the
 * base adapter with 0 as the layout id.
 */
class InteractionRecyclerAdapter(
    list: List<InteractiveAction>,
    private val onComponentStateChangeListener: OnComponentStateChangeListener
) : DiChatBaseRecyclerAdapter<InteractiveAction, BaseViewHolder>(0, list), OnComponentStateChangeListener {

    init {
        // Set before any row is bound, so view types come from this delegate; convert expects each
        // type to equal an ActionType ordinal.
        multiTypeDelegate = InteractionMultiTypeDelegate()
    }

    /**
     * Each of the three callbacks relays its arguments unchanged to the outer listener, which is
     * the only way events leave the adapter.
     */
    override fun onDataChange(key: String, value: Any) {
        onComponentStateChangeListener.onDataChange(key, value)
    }

    override fun onSubmitClick(action: String) {
        onComponentStateChangeListener.onSubmitClick(action)
    }

    override fun onQuickReplyClick(content: String, messageContentJson: String) {
        onComponentStateChangeListener.onQuickReplyClick(content, messageContentJson)
    }

    /**
     * Picks the ActionType whose ordinal equals the row's view type; for example, a type of 0
     * selects the first enum constant. If no constant matches, the null result skips binding. The
     * view and the action must both be of the classes named in the chosen branch, or the cast
     * throws ClassCastException.
     */
    override fun convert(holder: BaseViewHolder, action: InteractiveAction) {
        val itemType = holder.itemViewType
        // This is a trick as we can't do this (< real android component type) = ...
        @Suppress("UNCHECKED_CAST")
        (ActionType.values().find { it.ordinal == itemType }?.let {
            when(it) {
                ActionType.SUBMIT -> Pair(holder.itemView as SubmitView, action as InteractiveAction.Submit)
                ActionType.DIVIDER -> Pair(holder.itemView as DividerView, action as InteractiveAction.Divider)
                ActionType.SECTION -> Pair(holder.itemView as SectionView, action as InteractiveAction.Section)
                ActionType.CONTEXT -> Pair(holder.itemView as ContextView, action as InteractiveAction.Context)
                ActionType.INPUT -> Pair(holder.itemView as InputView, action as InteractiveAction.Input)
                ActionType.VCHANNEL_SELECT -> Pair(holder.itemView as VChannelSelectView, action as InteractiveAction.VChannelSelect)
                ActionType.DATE_TIME -> Pair(holder.itemView as DateTimeView, action as InteractiveAction.DateTime)
                ActionType.SELECT -> Pair(holder.itemView as SelectView, action as InteractiveAction.Select)
                ActionType.IMAGE -> Pair(holder.itemView as ImageView, action as InteractiveAction.Image)
                ActionType.NAME_CARD -> Pair(holder.itemView as NameCardView, action as InteractiveAction.NameCard)
                ActionType.QUICK_REPLY -> Pair(holder.itemView as QuickReplyView, action as InteractiveAction.QuickReply)
                ActionType.IMAGE_TEXT -> Pair(holder.itemView as ImageTextView, action as InteractiveAction.ImageText)
                ActionType.UNSUPPORTED -> Pair(holder.itemView as UnsupportedView, action as InteractiveAction.Unsupported)
            }
        } as Pair<BaseComponent<InteractiveAction>, InteractiveAction>?)?.let {
            // Passes this adapter as listener, so the component's data changes, submit clicks and
            // quick replies reach the forwarding methods above.
            it.first.bindData(it.second, this)
        }
    }
}
