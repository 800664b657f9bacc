/*
 * Builds an interactive message's views inside a parent: an optional header first, then one
 * component per action. Consecutive interactive components are grouped into a shared inflated
 * container. Non-interactive components go straight into the parent and end the current group.
 * Parameters stored with putParam are shared by every caller and are cleared when each pack
 * finishes.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.ActionType
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveHeader
import com.didi.comlab.horcrux.chat.message.interactive.component.base.OnComponentStateChangeListener

object ComponentPacker {

    /**
     * Shared by every caller of this singleton; values last only until the end of the next pack.
     */
    private val mParams: MutableMap<String, Any?> = mutableMapOf()

    fun putParam(key: String, value: Any?) {
        this.mParams[key] = value
    }

    fun getStringParam(key: String) = this.mParams[key] as? String

    fun pack(parent: ViewGroup, header: InteractiveHeader?, actions: List<InteractiveAction>, stateChangeListener: OnComponentStateChangeListener) {
        // The header view is added only when a title exists; a background keyword alone shows
        // nothing.
        if (header?.title != null) {
            parent.addView(
                InteractionHeaderView(parent.context, header),
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }

        // currentContainer equals parent when no group is open, so an interactive component after
        // a non-interactive one opens a new container.
        var currentContainer = parent
        var lastAction: InteractiveAction? = null
        for (action in actions) {
            val component = createComponent(action)
            if (component != null) {
                val isDivider = action.type == ActionType.DIVIDER.type
                if (component.isInteractive()) {
                    if (currentContainer == parent) {
                        // Inflated against parent without attaching, so it gets margin params that
                        // can be edited before addView.
                        currentContainer = LayoutInflater.from(parent.context).inflate(R.layout.horcrux_chat_interaction_container, parent, false) as ViewGroup
                        // the first container and containers right after a divider keep their top margin
                        if (lastAction != null && lastAction.type != ActionType.DIVIDER.type) {
                            (currentContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 0
                        }
                        parent.addView(currentContainer)
                    }
                } else {
                    // Example: an interactive component followed by a non-divider zeroes the
                    // group's bottom margin, while a following divider keeps it.
                    if (currentContainer != parent && !isDivider) {
                        (currentContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
                    }
                    currentContainer = parent
                }

                val view = component.createView(currentContainer)
                currentContainer.addView(view)
                (component as? CommonComponent<*>)?.let {
                    it.mView = view
                    it.mListener = stateChangeListener
                }
                component.initViews(view)
                component.bindAction(view, action)

                lastAction = action
            }
        }
        this.mParams.clear()
    }

    /**
     * An unknown type string returns null, so the action is skipped and lastAction stays
     * unchanged.
     */
    private fun createComponent(action: InteractiveAction): InteractComponent? =
        when (action.type) {
            ActionType.SECTION.type -> SectionView()
            ActionType.DIVIDER.type -> DividerView()
            ActionType.CONTEXT.type -> ContextView()
            ActionType.IMAGE.type -> ImageView()
            ActionType.IMAGE_TEXT.type -> ImageTextView()
            ActionType.DATE_TIME.type -> DateTimeView()
            ActionType.INPUT.type -> InputView()
            ActionType.SELECT.type -> SelectView()
            ActionType.SUBMIT.type -> SubmitView()
            ActionType.QUICK_REPLY.type -> QuickReplyView()
            ActionType.NAME_CARD.type -> NameCardView()
            ActionType.VCHANNEL_SELECT.type -> VChannelSelectView()
            ActionType.UNSUPPORTED.type -> UnsupportedView()
            else -> null
        }
}
