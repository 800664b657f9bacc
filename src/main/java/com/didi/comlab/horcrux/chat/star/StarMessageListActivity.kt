/*
 * Shows the user's starred messages in a paged list and offers per-item actions from a bottom
 * sheet. initViews builds the adapter and copy popup, then initViewModel hands that adapter to the
 * view model, which fills it page by page on load-more. Tapping an item calls back into
 * showBottomSheet, which logs a statistics event by content kind and then sends the chosen action
 * to ForwardPicker, the view model or the message launcher. A scroll listener collapses the
 * refresh layout's top margin while the list scrolls up and restores it on the way down.
 */
package com.didi.comlab.horcrux.chat.star

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.common.imagepicker.utils.StatusBarUtil
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityStarListBinding
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.chat.view.JoinChannelDialog
import com.didi.comlab.horcrux.chat.view.WatermarkDrawable
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import kotlinx.android.synthetic.main.horcrux_chat_activity_star_list.*
import kotlin.math.abs

class StarMessageListActivity: DIMBaseActivity<HorcruxChatActivityStarListBinding>() {

    /**
     * Created in initViews and read in initViewModel, so initViews must run first or the lateinit
     * access throws.
     */
    private lateinit var mAdapter: StarMessageListAdapter
    private lateinit var mCopyActionPopupWindow: CopyActionPopupWindow

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarColor(this, R.color.white)
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_star_list

    override fun initViewModel(savedInstanceState: Bundle?) {
        // When newInstance returns null, load-more, the watermark and view model registration are
        // all skipped.
        val viewModel = StarMessageListViewModel.newInstance(this, mAdapter)
        if (viewModel != null) {
            // Each load-more call passes the adapter's current item count along with the false
            // flag to loadData.
            mAdapter.setLoadMoreListener { viewModel.loadData(false, mAdapter.getDataCount()) }

            val tc = viewModel.teamContext
            val self = tc.self
            // Watermarks the list background with the current user's name.
            rv_message.background = WatermarkDrawable(this, listOf(self.name), "#FFFFFF")
        }
        viewModel?.let { addViewModel(it, BR.vm, savedInstanceState) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mCopyActionPopupWindow = CopyActionPopupWindow(this)
        // Each item action forwards its position, star id, download flag and message to
        // showBottomSheet.
        mAdapter = StarMessageListAdapter(
            mCopyActionPopupWindow
        ) { position, starId, isDownload, message -> showBottomSheet(position, starId, isDownload, message) }

        mAdapter.setEnableLoadMore(true)
        mAdapter.bindToRecyclerView(rv_message)

        // Shrinks the refresh layout's top margin while scrolling up and restores it while scrolling down
        rv_message.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Time of the last margin change; used to debounce direction flips.
            private var lastMoveTime = 0L
            // Fully expanded margin (10dp); the margin is kept between 0 and this value.
            private val oriMarginTop = DensityUtil.dip2px(this@StarMessageListActivity, 10f)

            // This is the refresh layout's own params object, so editing it and calling
            // requestLayout applies the change.
            private val lp: ViewGroup.MarginLayoutParams = refresh_layout.layoutParams as ViewGroup.MarginLayoutParams
            private var lastIsMoveToUp = true

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Acts only if the margin has not yet reached the target for this direction, and
                // either the direction is unchanged or at least 100 ms have passed since the last
                // change. For example, an upward scroll arriving 40 ms after a downward adjustment
                // is ignored.
                if (((dy > 0 && lp.topMargin != 0) || (dy <= 0 && lp.topMargin != oriMarginTop))
                        && (dy > 0 == lastIsMoveToUp || System.currentTimeMillis() - lastMoveTime >= 100)) {
                    val absDy = abs(dy)
                    if (lp.topMargin > 0 && dy > 0) {
                        // Clamped at 0: with a 30px margin, dy 12 gives 18, then dy 25 gives 0.
                        lp.topMargin = if (lp.topMargin - absDy < 0) 0 else lp.topMargin - absDy
                    } else if (lp.topMargin < oriMarginTop && dy <= 0) {
                        // Grows back by the scroll distance, capped at oriMarginTop.
                        lp.topMargin = if (lp.topMargin + absDy > oriMarginTop) oriMarginTop else lp.topMargin + absDy
                    }
                    refresh_layout.requestLayout()

                    lastMoveTime = System.currentTimeMillis()
                    lastIsMoveToUp = dy > 0
                }
            }
        })
    }

    private fun showBottomSheet(pos: Int, starId: String, isDownload: Boolean, message: Message) {
        // A null file model means a plain message rather than a file, image or video.
        val fileModel = MessageContentModel.parse(message)?.file
        if (fileModel == null) {
            StatisticUtil.traceEvent("收藏夹", "Favorites_Message_ck")
        } else {
            if (fileModel.isPlayableVideo || fileModel.isImage) {
                StatisticUtil.traceEvent("收藏夹", "Favorites_MediaMessage_ck")
            } else {
                StatisticUtil.traceEvent("收藏夹", "Favorites_FilesMessage_ck")
            }
        }
        // The middle entry is Download when isDownload is set and Locate otherwise, so only one of
        // those branches can run.
        CommonBottomSheet.StringBuilder(this)
                .items(listOf(getString(R.string.horcrux_chat_send),
                        getString(if (isDownload) R.string.horcrux_chat_download else R.string.horcrux_chat_locate),
                        getString(R.string.horcrux_chat_action_cancel_star)))
                .cancelView()
                .listener { _, item ->
                    val vm = getViewModel<StarMessageListViewModel>()
                    // Choices are matched on their label strings, so the four labels must stay
                    // distinct.
                    when (item.data) {
                        getString(R.string.horcrux_chat_send) -> {
                            if (fileModel == null){
                                StatisticUtil.traceEvent("收藏夹", "Favorites_ForwardMessage_ck")
                                ForwardPicker.forwardMessages(this, message.vchannelId, listOf(message.key))
                            } else {
                                if (fileModel.isImage || fileModel.isPlayableVideo) {
                                    StatisticUtil.traceEvent("收藏夹", "Favorites_ForwardMedia_ck")
                                } else {
                                    StatisticUtil.traceEvent("收藏夹", "Favorites_ForwardFiles_ck")
                                }
                                // Files are forwarded as id–name pairs rather than by message key.
                                ForwardPicker.forwardFiles(this, listOf(fileModel.id to fileModel.name))
                            }
                        }
                        getString(R.string.horcrux_chat_download) -> {
                            // Downloads through the view model and toasts the string it reports
                            // back.
                            MessageContentModel.parse(message)?.file?.let {
                                vm?.downloadFile(it) { toast(it) }
                            }
                        }
                        getString(R.string.horcrux_chat_locate) -> {
                            // Jumps straight to the message if its conversation is available;
                            // otherwise asks the user to join the channel first and jumps only if
                            // joining succeeds.
                            if (vm?.hasTargetConversation(message) == true) {
                                DIMMessageActivityLauncher.launchAndJumpTo(this, message.vchannelId, message.key)
                            } else {
                                // Without a view model the listener returns here, so the locate
                                // statistics event is also skipped.
                                JoinChannelDialog(this).fetchChannelInfoThenShowDialogForJoin(vm?.teamContext ?: return@listener, message.vchannelId) {
                                    if (it) {
                                        DIMMessageActivityLauncher.launchAndJumpTo(this, message.vchannelId, message.key)
                                    }
                                }
                            }
                            StatisticUtil.traceEvent("收藏夹", "Favorites_LocateMessage_ck")
                        }
                        getString(R.string.horcrux_chat_action_cancel_star) -> {
                            // The position is passed so the view model can remove that row after
                            // unstarring.
                            vm?.cancelStar(pos, starId)
                            if (fileModel == null){
                                StatisticUtil.traceEvent("收藏夹", "Favorites_RemoveMessage_ck")
                            } else {
                                if (fileModel.isImage || fileModel.isPlayableVideo) {
                                    StatisticUtil.traceEvent("收藏夹", "Favorites_RemoveMedia_ck")
                                } else {
                                    StatisticUtil.traceEvent("收藏夹", "Favorites_RemoveFiles_ck")
                                }
                            }
                        }
                    }
                }
                .build()
                .show()
    }

}
