/*
 * Hosts the member picker: it reads the options and VoIP flag from the intent, builds the list
 * adapter, and hands both with itself to a ChannelChooseMemberViewModel registered under BR.vm.
 * Search typing is forwarded to the view model, and touching the list hides the keyboard. The
 * remaining overrides are callbacks through which the view model scrolls the list, opens a preview
 * dialog or clears the search bar.
 */
package com.didi.comlab.horcrux.chat.channel.view

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.viewbean.ChooseMemberSectionEntity
import com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelChooseMemberViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelChooseMemberBinding
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.didi.comlab.horcrux.framework.viewmodel.DIMLifecycleViewModel

class ChannelChooseMemberActivity : DIMBaseActivity<HorcruxChatActivityChannelChooseMemberBinding>(),
    IChannelChooseMemberContext {
    private lateinit var previewDialog: ChannelChooseMemberPreviewDialog

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_channel_choose_member
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // The options parcel is read under "key_parcelable"; its title fills the toolbar and its
        // label is passed to the adapter.
        val options = intent.getParcelableExtra<ChooseMemberOptions>("key_parcelable")
        binding.toolBar.setTitleText(options.title)
        // A missing "from_voip" extra counts as false.
        val fromVoip = intent.getBooleanExtra("from_voip", false)
        val adapter = ChannelChooseMemberAdapter(options.label)
        // The adapter is attached to the RecyclerView before the view model gets it, so data the
        // view model pushes is shown at once.
        adapter.bindToRecyclerView(binding.rvMember)
        addViewModel(
            ChannelChooseMemberViewModel.newInstance(
                this,
                adapter,
                options,
                fromVoip
            ) as DIMLifecycleViewModel<*>, BR.vm, savedInstanceState
        )
    }

    override fun initViews(savedInstanceState: Bundle?) {
        binding.searchBar.addTextChangeListener(object : TextWatcherHelper(){
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // The safe call drops the text if no view model is registered yet.
                getViewModel<ChannelChooseMemberViewModel>()?.onSearchChange(s.toString())
            }
        })

        binding.rvMember.setOnTouchListener { _, _ ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val isOpen = imm != null && imm.isActive//判断软键盘是否打开
            if(isOpen) {
                imm!!.hideSoftInputFromWindow(binding.searchBar.windowToken, 0)
            }
            // Returning false leaves the touch unconsumed, so the list still scrolls and rows
            // still receive clicks.
            false
        }
    }

    override fun smoothScrollToPosition(position: Int) {
        binding.rvMember.smoothScrollToPosition(position)
    }

    override fun showPreviewDialog(list: List<ChooseMemberSectionEntity>, callback: () -> Unit) {
        // The dialog is built only once, so it keeps the callback from the first call; callbacks
        // passed on later calls are not used.
        if (!this::previewDialog.isInitialized) {
            previewDialog = ChannelChooseMemberPreviewDialog(this) {
                callback()
            }
        }
        previewDialog.show(list)
    }

    override fun clearSearchInput(isClearText: Boolean) {
        binding.searchBar.clearText(isClearText)
    }
}
