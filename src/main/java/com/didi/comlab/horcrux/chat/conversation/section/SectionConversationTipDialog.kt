/*
 * Shows a tip as a dialog that back press and outside touches cannot close. Tapping anywhere on
 * its inflated layout turns off the global showSectionTip preference and dismisses it. Once
 * attached to a window, the dialog's background is made transparent.
 */
package com.didi.comlab.horcrux.chat.conversation.section

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewSectionConversationTipBinding
import com.didi.comlab.horcrux.core.preference.GlobalPreference

class SectionConversationTipDialog(context: Context, themeResId: Int = 0) :
    Dialog(context, themeResId) {
    private val mBinding by lazy {
        DataBindingUtil.inflate<HorcruxChatViewSectionConversationTipBinding>(
            LayoutInflater.from(
                context
            ), R.layout.horcrux_chat_view_section_conversation_tip, null, false
        )
    }

    init {
        setContentView(mBinding.root)
        // With cancel and outside-touch dismissal both off, the root click listener below is the
        // only way the user can close the tip.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mBinding.root.setOnClickListener {
            GlobalPreference.get().showSectionTip = false
            dismiss()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        window?.setBackgroundDrawableResource(R.color.transparent)
    }
}
