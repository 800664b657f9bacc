/*
 * Shows a channel's pinned messages in a paged RecyclerView and offers per-message actions from a
 * bottom sheet. initViews creates the copy popup and the adapter, and initViewModel then builds
 * the view model around that adapter. initViewModel therefore depends on initViews having run
 * first, because the lateinit mAdapter would otherwise throw. Loading more pages asks the view
 * model for data starting at the adapter's current item count. The sheet's choices forward the
 * message, jump to it in its conversation (after joining the channel when needed), or unpin it
 * through the view model.
 */
package com.didi.comlab.horcrux.chat.pin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPinMessageListBinding
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.chat.view.WatermarkDrawable
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import kotlinx.android.synthetic.main.horcrux_chat_activity_pin_message_list.*

class PinMessageListActivity : DIMBaseActivity<HorcruxChatActivityPinMessageListBinding>(), IContext {

    private lateinit var mAdapter: PinMessageListAdapter
    // Shared with the adapter, which uses its showing state to ignore row taps while a copy popup
    // is open.
    private lateinit var mCopyActionPopupWindow: CopyActionPopupWindow

    override fun getLayoutId() = R.layout.horcrux_chat_activity_pin_message_list

    override fun initViews(savedInstanceState: Bundle?) {
        mCopyActionPopupWindow = CopyActionPopupWindow(this)
        // Taps on a row or its more icon open the action sheet with the row's current layout
        // position.
        mAdapter = PinMessageListAdapter(mCopyActionPopupWindow) { pos, msg -> showBottomSheet(pos, msg) }
        mAdapter.setEnableLoadMore(true)
        mAdapter.bindToRecyclerView(rv_message)

        // Shrinks the refresh layout's top margin while scrolling up and restores it while scrolling down;
        // direction changes within 100 ms are ignored.
        rv_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Time of the last margin change, not of the last scroll event, so the 100 ms window
            // is measured from the last adjustment.
            private var lastMoveTime = 0L
            // Full margin: 10dp converted to pixels, for example 30px at a density of 3.
            private val oriMarginTop = DensityUtil.dip2px(this@PinMessageListActivity, 10f)
            // Captured once and changed in place, so each change only shows after requestLayout.
            private val lp = refresh_layout.layoutParams as ViewGroup.MarginLayoutParams
            private var lastIsMoveToUp = true

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val topMargin = lp.topMargin
                // A positive dy means the list content moves up, which collapses the margin.
                val isMoveToUp = dy > 0

                // Nothing changes when the margin is already at the limit for this direction.
                if (isMoveToUp && topMargin == 0 ||
                        !isMoveToUp && topMargin == oriMarginTop ||
                        (isMoveToUp != lastIsMoveToUp && System.currentTimeMillis() - lastMoveTime < 100)) {
                    return
                }

                val distance = Math.abs(dy)
                when {
                    // Scrolling down grows the margin back, capped at full. For example, with a
                    // full margin of 30, a margin of 20 and dy of -15, the result is 30 rather
                    // than 35.
                    topMargin <= 0 || !isMoveToUp -> {
                        if (topMargin < oriMarginTop && !isMoveToUp) {
                            lp.topMargin = if (topMargin + distance > oriMarginTop) {
                                oriMarginTop
                            } else {
                                lp.topMargin + distance
                            }
                        }
                    }
                    // Scrolling up with a margin of 12 and dy of 20 clamps to 0 rather than going
                    // negative.
                    topMargin - distance < 0 -> lp.topMargin = 0
                    else -> {
                        // With a margin of 30 and dy of 8, the margin becomes 22.
                        lp.topMargin = lp.topMargin - distance
                    }
                }
                refresh_layout.requestLayout()
                lastMoveTime = System.currentTimeMillis()
                lastIsMoveToUp = isMoveToUp
            }
        })
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // newInstance can return null. In that case no load-more listener or watermark is set, but
        // the null is still passed to addViewModel.
        val viewModel = PinMessageListViewModel.newInstance(this, mAdapter)
        viewModel?.run {
            mAdapter.setLoadMoreListener {
                // The offset is the number of items already held, so each page continues where the
                // list ends.
                loadData(false, mAdapter.getDataCount())
            }
            val self = this.teamContext.self
            // Tiles the current user's name over a white background behind the list.
            rv_message.background = WatermarkDrawable(this@PinMessageListActivity,
                    listOf(self.name), "#FFFFFF")
        }
        addViewModel(viewModel, BR.vm, savedInstanceState)
    }

    private fun showBottomSheet(position: Int, message: Message) {
        val items = listOf(getString(R.string.horcrux_chat_repost), getString(R.string.horcrux_chat_locate),
                getString(R.string.horcrux_chat_cancel_mark))
        CommonBottomSheet.StringBuilder(this)
                .items(items)
                .cancelView()
                .listener { _, item ->
                    val viewModel = getViewModel<PinMessageListViewModel>() as PinMessageListViewModel
                    // Matches on the label text itself, so each branch must use the same string
                    // resource that built the items list.
                    when (item.data) {
                        getString(R.string.horcrux_chat_locate) -> {
                            // If the conversation is not available, the join dialog loads the
                            // channel info, and the jump happens only when its callback reports
                            // true.
                            if (viewModel.hasTargetConversation(message)) {
                                DIMMessageActivityLauncher.launchAndJumpTo(this, message.vchannelId, message.key)
                            } else {
                                JoinChannelDialog(this).fetchChannelInfoThenShowDialogForJoin(viewModel.teamContext,
                                        message.vchannelId) {
                                    if (it) {
                                        DIMMessageActivityLauncher.launchAndJumpTo(this, message.vchannelId, message.key)
                                    }
                                }
                            }
                        }
                        getString(R.string.horcrux_chat_repost) -> {
                            ForwardPicker.forwardMessages(this, message.vchannelId, listOf(message.key))
                        }
                        // The position comes from the adapter's layoutPosition at tap time, so the
                        // view model can remove that row.
                        getString(R.string.horcrux_chat_cancel_mark) -> viewModel.cancelPin(position, message)
                        else -> {
                        }
                    }
                }.build().show()
    }

    companion object {
        private const val KEY_VCHANNEL_ID = "vchannel_id"

        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, PinMessageListActivity::class.java).also {
                it.putExtra(KEY_VCHANNEL_ID, id)
                // Needed because the context passed in may not be an activity.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

}
