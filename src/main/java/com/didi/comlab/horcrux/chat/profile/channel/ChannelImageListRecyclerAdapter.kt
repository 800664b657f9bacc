/*
 * Pages a channel's image and video files from the files API into a four-column staggered grid,
 * and lets the user pick up to nine of them. fetchData runs once on construction, again on each
 * pull-to-refresh, and again on each load-more request. handleResult then either replaces the list
 * and shows the empty view, or appends a page, and ends paging when a page comes back short. The
 * set of selected file ids is shared by the tap and checkbox listeners bound in convert and is
 * read by getSelectedFiles. enterSelectMode clears that set whenever the mode changes.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.annotation.SuppressLint
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.photopick.ImageItemDecoration
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.ChannelFileResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ChannelImageListRecyclerAdapter(
    private val activity: ChannelImageListActivity,
    private val vchannelId: String,
    private val teamContext: TeamContext,
    private val refreshLayout: SwipeRefreshLayout,
    private val selectImagesCallback: (Int) -> Unit
) : BaseQuickAdapter<ChannelFileResponse, ChannelImageListRecyclerAdapter.ImageViewHolder>(
    R.layout.horcrux_chat_item_pick_photo) {

    /**
     * Decides whether checkboxes are shown and whether a tap toggles selection or opens the
     * preview.
     */
    private var selectMode: Boolean = false
    /**
     * Holds file ids, not positions, so a selection stays attached to its file when rows are
     * recycled or new pages are appended.
     */
    private val selectFilesIdList = hashSetOf<String>()

    init {
        refreshLayout.setOnRefreshListener { fetchData(true) }
        setOnLoadMoreListener({ fetchData(false) }, recyclerView)
        fetchData(true)
    }

    @SuppressLint("CheckResult")
    private fun fetchData(refresh: Boolean) {
        // The offset is 0 on refresh and otherwise the number of items already loaded, so with 40
        // items loaded the next request asks for items 40 to 59.
        val query: Map<String, Any> = hashMapOf(
                "start" to if (refresh) 0 else getData().size,
                "limit" to PAGE_SIZE,
                "vchannel_id" to vchannelId,
                "file_type" to "image,video"
        )
        // Results are delivered on the main thread because both callbacks change views. The
        // refresh spinner is switched on and off only for refreshes, since load-more uses the
        // adapter's own footer.
        teamContext.filesApi().fetchFiles(query)
                .map(ResponseToResult<List<ChannelFileResponse>>())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { if (refresh) refreshLayout.isRefreshing = true })
                .doFinally(Action { if (refresh) refreshLayout.isRefreshing = false })
                .subscribe(Consumer {
                    handleResult(refresh, it)
                }, Consumer {
                    // Tells the adapter that the load-more failed, so its footer leaves the
                    // loading state.
                    if (!refresh) loadMoreFail()
                    DIMExceptionHandler.handle(activity, it)
                })
    }

    private fun handleResult(refresh: Boolean, it: List<ChannelFileResponse>) {
        if (refresh) {
            // An empty first page shows the empty view, and its retry action starts a fresh
            // refresh.
            if (it.isEmpty()) {
                val emptyTip = activity.getString(R.string.horcrux_chat_media_empty_tip)
                activity.showEmpty(emptyTip) { fetchData(true) }
            } else {
                setNewData(it)
            }
            // Load-more is switched off when the refreshed list is empty.
            setEnableLoadMore(!it.isEmpty())
        } else if (it.isEmpty()) {
            loadMoreEnd()
        } else {
            addData(it)
            loadMoreComplete()
        }
        // A page shorter than PAGE_SIZE means nothing is left to fetch; for example, a reply of 12
        // items ends paging. This applies after both refreshes and load-mores.
        if (it.size < PAGE_SIZE) {
            loadMoreEnd(true)
        }
    }

    /**
     * The selection is cleared on entering and on leaving the mode, and every row is rebound so
     * checkbox visibility follows the new mode.
     */
    fun enterSelectMode(value: Boolean) {
        selectMode = value
        selectFilesIdList.clear()
        notifyDataSetChanged()
    }

    /**
     * The result follows list order, not the order in which items were tapped.
     */
    fun getSelectedFiles(): List<MessageFileModel> {
        return data.asSequence()
            .map { it.file }
            .filter { selectFilesIdList.contains(it.id) }
            .toList()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Adds another decoration on each attach.
        recyclerView.addItemDecoration(ImageItemDecoration())
        val layoutManager = StaggeredGridLayoutManager(COLUMN_SIZE, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
    }

    override fun convert(helper: ImageViewHolder, response: ChannelFileResponse?) {
        response ?: return

        val message = response.file
        val messageId = message.id
        val checked = selectFilesIdList.contains(messageId)
        // Images load from their own URL and other files from their preview URL; when that URL is
        // null, no load is started.
        val imageUrl: String? = if (message.isImage) message.url else message.previewUrl

        if (null != imageUrl) {
            ImageLoader.loadImage(imageUrl, helper.image)
        }

        helper.videoContainer.show(message.isPlayableVideo)
        // The old listener is removed before isChecked is set, so a recycled holder does not add
        // or remove the id of the file it showed before.
        helper.checkbox.setOnCheckedChangeListener(null)
        helper.checkbox.show(selectMode)
        helper.checkbox.isChecked = checked
        // The checkbox is disabled so that it changes only through image taps.
        helper.checkbox.isEnabled = false
        helper.checkbox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectFilesIdList.add(messageId)
            } else {
                selectFilesIdList.remove(messageId)
            }
            // The callback receives the number of selected files after each change.
            selectImagesCallback.invoke(selectFilesIdList.size)
        }

        helper.image.setOnClickListener {
            // Once MAX_SIZE files are selected, taps on unselected items are ignored, while a
            // selected item can still be tapped to uncheck it.
            if ((selectFilesIdList.size >= MAX_SIZE) && !selectFilesIdList.contains(messageId)) {
                return@setOnClickListener
            }
            if (selectMode) {
                helper.checkbox.isChecked = !helper.checkbox.isChecked
            } else {
                HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(activity, listOf(message))
            }
        }

        helper.timeTv.text = DateUtil.minTime(message.duration * 1000)
    }

    /**
     * Looks up the row's views once when the holder is created.
     */
    class ImageViewHolder(view: View) : BaseViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        val videoContainer: FrameLayout = view.findViewById(R.id.video_container)
        val timeTv: TextView = view.findViewById(R.id.video_time_tv)
    }

    companion object {
        private const val PAGE_SIZE = 20
        private const val COLUMN_SIZE = 4
        private const val MAX_SIZE = 9
    }

}
