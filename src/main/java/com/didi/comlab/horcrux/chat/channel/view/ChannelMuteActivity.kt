/*
 * Screen that hosts a member list bound to a ChannelMuteViewModel and, when that logic asks, shows
 * a confirmation dialog for the mute-all action. The adapter and view model are wired together in
 * initViewModel, and the dialog reports the user's choice back only through the two callbacks it
 * is given.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.os.Bundle
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelMuteBinding
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class ChannelMuteActivity : DIMBaseActivity<HorcruxChatActivityChannelMuteBinding>(), IChannelMuteContext {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channel_mute
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The adapter is created and bound before the view model so newInstance receives a ready
        // adapter; if newInstance returns null, no view model is added and the layout's vm
        // variable stays unset.
        val adapter = ChannelMuteMemberRecyclerAdapter(this)
        adapter.bindToRecyclerView(binding.rvMember)
        ChannelMuteViewModel.newInstance(this, adapter)?.let { addViewModel(it, BR.vm, savedInstanceState) }
    }

    override fun showAllMuteConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
        // Cannot be closed by back or an outside tap, so it ends only through the cancel or
        // confirm button and its matching callback.
        DIMCommonAlertDialog.Builder(this)
                .title(getString(R.string.horcrux_chat_channel_mute_all_open))
                .cancelable(false)
                .cancelableOnTouchOutSize(false)
                .leftButtonText(getString(R.string.horcrux_chat_cancel))
                .leftButtonClickCallback {
                    onCancel.invoke()
                }
                .rightButtonText(getString(R.string.horcrux_chat_confirm))
                .rightButtonClickCallback {
                    onConfirm.invoke()
                }
                .build()
                .show()
    }
}
