/*
 * Hosts the debug panel screen: it supplies the debug panel layout, reports no loading target
 * view, and builds a DebugPanelViewModel from this activity and its binding.
 */
package com.didi.comlab.horcrux.chat.debug

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDebugPanelBinding

class DebugPanelActivity : HorcruxBaseActivity<HorcruxChatActivityDebugPanelBinding, DebugPanelViewModel>() {
    override fun getLoadingTargetView(): View? = null
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_debug_panel

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityDebugPanelBinding): DebugPanelViewModel
            = DebugPanelViewModel(activity, binding)
}
