/*
 * Runs the channel image list screen: an adapter fills the recycler view, and one select-mode flag
 * drives the adapter, the bottom action bar and the toolbar end text. The adapter reports how many
 * items are selected, and that count enables or disables the forward and star actions. Forward
 * passes the selected files' ids and names to the forward picker. Star sends one multi-star
 * request and then leaves select mode. Click handlers only change the flag, and its observer
 * updates the views.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelImageListBinding
import com.didi.comlab.horcrux.chat.message.bottom.DIMMessageBottomMenuRegistry
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.MultiStarRequestBody
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlin.properties.Delegates

class ChannelImageListViewModel(
        activity: ChannelImageListActivity,
        private val vchannelId: String,
        private val showMenu: Boolean,
        internal val teamContext: TeamContext,
        binding: HorcruxChatActivityChannelImageListBinding
) : HorcruxViewModel<HorcruxChatActivityChannelImageListBinding>(activity, binding) {
    /**
     * The callback receives the number of selected items: at 0 both forward and star are disabled,
     * and at any positive count both are enabled.
     */
    internal val adapter = ChannelImageListRecyclerAdapter(activity, vchannelId, teamContext, binding.refreshLayout) { selectedCount ->
        val hasSelected = selectedCount != 0
        binding.forwardTv.isEnabled = hasSelected
        binding.starTv.isEnabled = hasSelected
    }

    /**
     * The observer runs after the new value is stored, so reading selectMode inside it already
     * returns the new value; the toolbar end text reads cancel while selecting and select
     * otherwise.
     */
    internal var selectMode: Boolean by Delegates.observable(false) { _, old, new ->
        if (old != new) { // only react when the mode actually changes
            adapter.enterSelectMode(new)
            binding.actionContainer.show(selectMode)
            binding.toolbar.setEndText(activity.getString(if (new) R.string.horcrux_chat_cancel else R.string.horcrux_chat_select))
        }
    }

    val starVisibility: Int
        get() {
            return if (DIMCore.isRainbowBusinessType()) View.GONE else View.VISIBLE
        }

    /**
     * A back press first leaves select mode; only a back press outside select mode closes the
     * activity.
     */
    val onClickBack = View.OnClickListener {
        if (selectMode) {
            selectMode = false
        } else {
            activity.finish()
        }
    }

    val onClickSelect = View.OnClickListener {
        // While the adapter holds no items, select mode cannot be entered.
        if (adapter.data.isEmpty()) return@OnClickListener
        selectMode = !selectMode
    }

    val onClickForward = View.OnClickListener {
        val files = adapter.getSelectedFiles()
        if (files.isEmpty()) return@OnClickListener
        selectMode = !selectMode
        ForwardPicker.forwardFiles(activity, files.map { it.id to it.name })
    }

    val onClickStar = View.OnClickListener {
        val files = adapter.getSelectedFiles()
        val fileIds = files.map { it.id }
        if (fileIds.isEmpty()) return@OnClickListener
        val requestBody = MultiStarRequestBody("file", null, fileIds)
        // Results are handled on the main thread; doFinally clears select mode after both success
        // and error, and errors go to the shared exception handler.
        teamContext.conversationApi().mulitStar(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    selectMode = false
                }
                .subscribe(Consumer {
                    activity.toast(R.string.horcrux_chat_star_success)
                }, Consumer {
                    DIMExceptionHandler.handle(activity, it)
                })
    }

    init {
        adapter.bindToRecyclerView(binding.recyclerView)
        binding.actionContainer.show(false)
        binding.toolbar.setEndTextViewVisible(if (showMenu) View.VISIBLE else View.GONE)
        // The star action is shown only when a bottom menu item of type "star" is registered.
        binding.starTv.show(DIMMessageBottomMenuRegistry.getRegistered().find { it.getItemType() == "star" } != null)
    }
}
