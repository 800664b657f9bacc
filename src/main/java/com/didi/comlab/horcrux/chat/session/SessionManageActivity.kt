/*
 * Hosts the session management screen and acts as the view model's ISessionManageContext. It binds
 * a SessionManageViewModel only when a current TeamContext exists. When the model asks to confirm
 * logout, it shows a bottom sheet. The sheet's exit button records a statistic and runs the given
 * callback, while cancel only closes the sheet.
 */
package com.didi.comlab.horcrux.chat.session

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.didi.comlab.dim.common.imagepicker.utils.StatusBarUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySessionManageBinding
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

class SessionManageActivity: DIMBaseActivity<HorcruxChatActivitySessionManageBinding>(), ISessionManageContext {

    private var mBottomDialog: BottomSheetDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_session_manage
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // With no current TeamContext no view model is bound, so the layout's bindings stay unset.
        TeamContext.current()?.let {
            val viewModel = SessionManageViewModel(this, it)
            binding.vm = viewModel
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        StatusBarUtil.setStatusBarColor(this, colorRes = R.color.horcrux_chat_grey16)
    }

    override fun showLogoutDialog(onLogout: () -> Unit) {
        // The sheet is built on the first call and cached in mBottomDialog, so later calls reuse
        // it with the click handlers wired here.
        mBottomDialog ?: BottomSheetDialog(this).apply {
            val contentView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_dialog_session_manage_bottom, null, false)
            contentView.findViewById<TextView>(R.id.exit).setOnClickListener {
                // Dismisses before tracing and running onLogout, so the sheet is closed before the
                // callback does its work.
                this.dismiss()
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_ONLINE_STATE_BAR, StatisticConst.TraceEvent.TRACE_EVENT_HOME_TOP_BAR_EXIT_DESKTOP_APP)
                onLogout()
            }
            contentView.findViewById<TextView>(R.id.cancel).setOnClickListener {
                this.dismiss()
            }
            this.setContentView(contentView)
            mBottomDialog = this
        }

        mBottomDialog?.show()
    }
}
