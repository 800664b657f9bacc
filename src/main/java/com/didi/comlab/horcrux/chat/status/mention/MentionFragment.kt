/*
 * Shows the messages that mention the user and loads them page by page through the view model. A
 * short page stops further loading. Tapping a row first asks the view model to check the
 * conversation. It then either opens the message there or shows the error and drops that channel's
 * rows. Events on the default EventBus keep the list in step with deleted or left channels, read
 * marks and recalls.
 */
package com.didi.comlab.horcrux.chat.status.mention

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentStatusCenterMentionMessageBinding
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.AlertDialogUnit
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException

class MentionFragment : DIMBaseFragment<HorcruxChatFragmentStatusCenterMentionMessageBinding>() {
    private var mViewModel: MentionViewModel? = null
    private lateinit var mAdapter: MentionAdapter

    override fun getLayoutId(): Int = R.layout.horcrux_chat_fragment_status_center_mention_message

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        mViewModel = MentionViewModel.newInstance(this)
        addViewModel(mViewModel, BR.vm, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The check's callback gets null when the conversation can be opened, and a Throwable
        // otherwise.
        mAdapter = MentionAdapter { key, vchannelId ->
            mViewModel?.checkConversation(vchannelId) {
                if (it == null) {
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.AT_TAB_LOCATE_CLICK)
                    DIMMessageActivityLauncher.launchAndJumpTo(requireActivity(), vchannelId, key)
                } else {
                    if (it is HttpException) {
                        // If the HTTP error body can't be parsed, the handler returns here: no
                        // dialog is shown, the channel's rows stay and no event is posted.
                        val errorMsg = DIMExceptionHandler.parseHttpExceptionBody(it.response())
                            ?: return@checkConversation
                        AlertDialogUnit.showMessageDialog(requireActivity(), errorMsg.error ?: "", false)
                    } else {
                        AlertDialogUnit.showMessageDialog(requireActivity(), it.message ?: "", false)
                    }
                    // After a failure the channel's rows are dropped and other listeners are told
                    // through the string event.
                    mAdapter.removeMsgByVchannel(vchannelId)
                    HorcruxEventBus.post("GROUP_FAILURE_MENTION_MESSAGE")
                }
            }
        }
        // Scrolling to the footer always appends (refresh false); only the first load and the
        // retry button refresh.
        mAdapter.setLoadMoreListener {
            fetchData(false)
        }
        mAdapter.setLoadMoreView(object : LoadMoreView() {
            override fun getLayoutId() = R.layout.horcrux_chat_view_load_more_mention_me
            override fun getLoadingViewId() = R.id.ll_loading
            override fun getLoadEndViewId() = R.id.fl_load_end
            override fun getLoadFailViewId() = R.id.fl_load_fail
        })
        mAdapter.bindToRecyclerView(view.findViewById(R.id.rv_mention))
        view.findViewById<CommonDefaultView>(R.id.dv).setErrorRetryListener {
            fetchData(true)
        }
        fetchData(true)
        // The check avoids a second registration, which EventBus rejects, when the view is created
        // again for the same fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * true replaces the list and reports problems through the default view; false appends a page
     * and reports through the load-more footer.
     */
    private fun fetchData(refresh: Boolean) {
        mViewModel?.fetchMentionMessage(refresh) {
            // A null result means the request failed; an empty list is a valid answer.
            if (it == null) {
                if (refresh) {
                    requireView().findViewById<CommonDefaultView>(R.id.dv).setState(CommonDefaultView.State.ERROR)
                } else {
                    mAdapter.loadMoreFail()
                }
                return@fetchMentionMessage
            }
            requireView().findViewById<CommonDefaultView>(R.id.dv).setState(CommonDefaultView.State.NONE)
            if (refresh) {
                // On an empty first page the EMPTY state overrides the NONE set just above.
                if (it.isEmpty()) {
                    requireView().findViewById<CommonDefaultView>(R.id.dv).setState(CommonDefaultView.State.EMPTY)
                } else {
                    mAdapter.setData(it)
                    // 20 is the page threshold: a page of 13 items ends loading, while 20 items
                    // keep the footer ready for another page.
                    if (it.size < 20) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                }
            } else {
                mAdapter.addData(it)
                if (it.size < 20) {
                    mAdapter.loadMoreEnd()
                } else {
                    mAdapter.loadMoreComplete()
                }
            }
        }
    }

    /**
     * Runs on the main thread because every branch changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<out Map<String, Any?>>) {
        when (event.type) {
            // 删除群和退群
            "DELETE_CHANNEL", "REMOVE_FROM_CHANNEL" -> handleInvalidChannel(event)
            // 将该频道的消息设为已读
            "MARK_READ_MENTION_MESSAGE" -> {
                // Events without data, or whose id isn't a String, are ignored.
                event.data?.let {
                    (it["vchannel_id"] as? String)?.let { vchannelId ->
                        mAdapter.readVchannelMsg(vchannelId)
                    }
                }
            }
            // 撤回消息
            "RECALL_MENTION_MESSAGE" -> handleRecallMessage(event)
            else -> Unit
        }
    }

    // 处理撤回
    private fun handleRecallMessage(event: Event<out Map<String, Any?>>) {
        event.data?.let {
            (it["key"] as? String)?.let { key ->
                mAdapter.removeMsgByKey(key)
            }
        }
    }

    // 处理失效的channel
    private fun handleInvalidChannel(event: Event<out Map<String, Any?>>) {
        // These events carry the id under channelId, unlike the vchannel_id used for read marks.
        event.data?.let {
            (it["channelId"] as? String)?.let { vchannelId ->
                mAdapter.removeMsgByVchannel(vchannelId)
                HorcruxEventBus.post("GROUP_FAILURE_MENTION_MESSAGE")
            }
        }
    }

    /**
     * This pairs with the registration in onViewCreated, so the fragment stays subscribed while
     * its view is rebuilt.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
