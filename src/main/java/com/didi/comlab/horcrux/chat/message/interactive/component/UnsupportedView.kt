package com.didi.comlab.horcrux.chat.message.interactive.component

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction

/** A part of an interactive message that this version cannot show: its layout says so. */
class UnsupportedView : CommonComponent<InteractiveAction.Unsupported>(R.layout.horcrux_chat_item_interaction_unsupported)
