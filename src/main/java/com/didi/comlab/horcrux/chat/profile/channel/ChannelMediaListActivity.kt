/*
 * Shows a channel's media in a four-column grid with pull-to-refresh, paged loading and a
 * selection mode for forwarding or starring files. onCreate builds the adapter and grid and then
 * starts a refresh. fetchData hands the request to the view model, and its callback goes to
 * handleResult, which replaces or appends items and decides whether more pages may load.
 * setSelectMode keeps the adapter's select flag, the action bar's visibility and the toolbar's end
 * text in step.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelImageListBinding
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonToolbar
import com.didi.comlab.horcrux.core.TeamContext

import java.util.Date

class ChannelMediaListActivity :
        HorcruxBaseActivity<HorcruxChatActivityChannelImageListBinding, ChannelMediaListViewModel>() {

    private lateinit var adapter: ChannelMediaListRecyclerAdapter

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_channel_image_list

    override fun getLoadingTargetView(): View? = findViewById(R.id.refresh_layout)

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityChannelImageListBinding): ChannelMediaListViewModel? {
        // When the "vchannel_id" extra or the current team context is missing, no view model is
        // built, and the safe calls to fetchData and star then do nothing.
        val channelId = intent.getStringExtra("vchannel_id") ?: return null
        val teamContext = TeamContext.current() ?: return null
        return ChannelMediaListViewModel(this, channelId, teamContext, binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initView only registers click listeners, which read adapter when clicked, so the
        // lateinit adapter is assigned by then.
        initView()

        // The adapter passes an integer to this callback, and forward and star are enabled only
        // when it is nonzero.
        adapter = ChannelMediaListRecyclerAdapter {
            findViewById<TextView>(R.id.forward_tv).isEnabled = it != 0
            findViewById<TextView>(R.id.star_tv).isEnabled = it != 0
        }
        // Type 1 items and the load-more footer span the whole row
        adapter.setSpanSizeLookup { manager, position ->
            val item = adapter.getItem(position)
            if (item?.type == 1 || position == adapter.loadMoreViewPosition) {
                manager.spanCount
            } else {
                1
            }
        }
        // GRID_COUNT is shared with the decoration so that its spacing matches the column count.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(this, GRID_COUNT)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(ChannelMediaListDecoration(this, adapter, GRID_COUNT))
        adapter.bindToRecyclerView(findViewById(R.id.recycler_view))
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The next page starts at the adapter's media count and uses the last media date, with
            // isRefresh false, so the swipe spinner is left alone.
            fetchData(false, adapter.mediaSize, adapter.findLastMediaDate())
        }, findViewById(R.id.recycler_view))
        // Keeps load-more from firing at once when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { fetchData(isRefresh = true) }

        fetchData(isRefresh = true)
    }

    private fun fetchData(isRefresh: Boolean, start: Int = 0, timestamp: Date? = null) {
        if (isRefresh) {
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        }
        viewModel?.fetchData(isRefresh, start, timestamp) {
            if (isRefresh) {
                // The spinner is cleared before handleResult runs, so a retry from the empty view
                // can set it again.
                findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            }
            handleResult(isRefresh, it)
        }
    }

    fun setSelectMode(enableSelect: Boolean) {
        adapter.selectMode = enableSelect
        findViewById<ConstraintLayout>(R.id.action_container).show(adapter.selectMode)
        findViewById<CommonToolbar>(R.id.toolbar).setEndText(if (adapter.selectMode) {
            getString(R.string.horcrux_chat_cancel)
        } else {
            getString(R.string.horcrux_chat_select)
        })
    }

    private fun initView() {
        // The star button starts hidden, but its listener and enabled state are still kept up to
        // date.
        findViewById<TextView>(R.id.star_tv).visibility = View.GONE
        findViewById<TextView>(R.id.star_tv).setOnClickListener {
            val fileIds = adapter.getSelectedFiles().map { it.id }
            if (fileIds.isEmpty()) {
                return@setOnClickListener
            }
            viewModel?.star(fileIds) {
                // The select mode is left only after the view model reports that starring
                // succeeded.
                setSelectMode(false)
                toast(R.string.horcrux_chat_star_success)
            }
        }
        // While selecting, the back action first leaves select mode, and the screen finishes only
        // when select mode is off.
        findViewById<CommonToolbar>(R.id.toolbar).setOnStartClickListener {
            if (adapter.selectMode) {
                setSelectMode(false)
            } else {
                finish()
            }
        }
        findViewById<CommonToolbar>(R.id.toolbar).setOnEndClickListener {
            // Select mode cannot be entered while the list has no items.
            if (adapter.data.isEmpty()) {
                return@setOnEndClickListener
            }
            setSelectMode(!adapter.selectMode)
        }
        findViewById<TextView>(R.id.forward_tv).setOnClickListener {
            val files = adapter.getSelectedFiles()
            if (files.isEmpty()) {
                return@setOnClickListener
            }
            setSelectMode(!adapter.selectMode)
            // Each file is forwarded as an id and name pair.
            ForwardPicker.forwardFiles(this, files.map { it.id to it.name })
        }
    }

    private fun handleResult(isRefresh: Boolean, data: List<ChannelMediaListRecyclerAdapter.MediaItem>) {
        if (isRefresh) {
            if (data.isEmpty()) {
                // An empty refresh clears the list and shows an empty view whose click hides it
                // and retries the refresh.
                adapter.setNewData(null)
                val tip = getString(R.string.horcrux_chat_media_empty_tip)
                showEmpty(tip, View.OnClickListener {
                    hideEmpty()
                    fetchData(isRefresh = true)
                })
            } else {
                adapter.setNewData(data)
            }
            // Load-more is enabled only when the refresh returned items.
            adapter.setEnableLoadMore(data.isNotEmpty())
        } else {
            if (data.isEmpty()) {
                adapter.loadMoreEnd()
            } else {
                adapter.addData(data)
                adapter.loadMoreComplete()
            }
        }
        // Any page shorter than PAGE_SIZE ends paging. A refresh of 12 items gives 12 < 30 and
        // calls loadMoreEnd(true). A full page of 30 keeps paging open, and a later empty page
        // calls loadMoreEnd() and then loadMoreEnd(true).
        if (data.size < PAGE_SIZE) {
            adapter.loadMoreEnd(true)
        }
    }

    companion object {

        const val GRID_COUNT = 4
        /**
         * This is the page length that handleResult compares against to tell whether more data may
         * follow.
         */
        const val PAGE_SIZE = 30

    }

}
