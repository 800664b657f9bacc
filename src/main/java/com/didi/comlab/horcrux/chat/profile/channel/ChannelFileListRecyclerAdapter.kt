/*
 * Pages a channel's files of the text, document and other types from the team's files API, twenty
 * at a time. Construction and pull-to-refresh fetch from offset zero and replace the list, while
 * scrolling to the end fetches from the current item count and appends. Results come back on the
 * main thread, where handleResult chooses between the empty view, new data, appending or ending
 * paging. convert binds each row and routes its taps.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.HorcruxBearyFileIconHelper
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.network.model.response.ChannelFileResponse
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

import java.util.Date

class ChannelFileListRecyclerAdapter(private val activity: ChannelFileListActivity, private val teamContext: TeamContext,private val realm: Realm,private val vchannelId: String, private val refreshLayout: SwipeRefreshLayout)
    : BaseQuickAdapter<ChannelFileResponse,BaseViewHolder>(R.layout.horcrux_chat_item_view_channel_file){
    private var onClickItemMore: ((MessageFileModel) -> Unit)? = null

    /**
     * Both listeners are wired and the first load starts as soon as the adapter is built.
     */
    init {
        refreshLayout.setOnRefreshListener {
            loadData(true)
        }
        setOnLoadMoreListener({
            loadData(false)
        },recyclerView)
        loadData(true)
    }

    /**
     * With refresh true the request starts at 0; with false it starts at data.size, so with 20
     * items shown it asks for start 20, limit 20.
     */
    private fun loadData(refresh: Boolean) {
        // The spinner is shown only for refreshes and cleared in doFinally; the error branch also
        // clears it.
        teamContext.filesApi()
                .fetchFiles(hashMapOf("start" to (if (refresh) 0 else data.size),
                        "limit" to 20, "vchannel_id" to vchannelId, "file_type" to "text,document,other"))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (refresh) refreshLayout.isRefreshing = true }
                .doFinally { if (refresh) refreshLayout.isRefreshing = false }
                .subscribe({ fileDataList ->
                    handleResult(refresh, fileDataList)
                }, { error ->
                    refreshLayout.isRefreshing = false
                    // Only a failed page load marks load-more as failed; a failed refresh just
                    // reports the error through ExceptionHandler.
                    if (!refresh) loadMoreFail()
                    ExceptionHandler.handle(activity, error)
                })

    }

    private fun handleResult(refresh: Boolean, fileDataList: List<ChannelFileResponse>) {
        if (refresh) {
            refreshLayout.isRefreshing = false
            // The empty view is shown only when the list had no items and the refresh returned
            // none; tapping it runs a fresh load from offset 0.
            if (data.isEmpty() && fileDataList.isEmpty()) {
                activity.showEmpty(activity.getString(R.string.horcrux_chat_media_empty_tip), View.OnClickListener {
                    refreshData()
                })
            } else {
                setNewData(fileDataList)
            }
            // Paging stays on only if the refresh returned items; a short page still turns it on,
            // and the next empty page ends it.
            setEnableLoadMore(fileDataList.isNotEmpty())
        } else {
            // An empty page ends paging; otherwise the items are appended and the loader may fire
            // again.
            if(fileDataList.isEmpty()){
                loadMoreEnd()
            }else {
                addData(fileDataList)
                loadMoreComplete()
            }
        }
    }

    private fun refreshData() = loadData(true)

    fun setOnClickItemMoreListener(listener: ((MessageFileModel) -> Unit)) {
        onClickItemMore = listener
    }

    fun removeItem(file: MessageFileModel) {
        // Matching is by file id; an unknown id leaves the list unchanged, and only the first
        // match is removed.
        val removeItemIndex = data.indexOfFirst { it.file.id == file.id }
        if(removeItemIndex == -1) return
        remove(removeItemIndex)
    }

    override fun convert(helper: BaseViewHolder?, item: ChannelFileResponse?) {
        // A null holder or item leaves the row unbound.
        helper?:return
        item?: return
        val fileIcon = HorcruxBearyFileIconHelper.getFileIcon(item.file.name, item.file.category)
        helper.setImageResource(R.id.file_icon, fileIcon)
        helper.setText(R.id.file_title, item.file.name)
        // Size, author and time are joined by two spaces; a file with no creation date shows the
        // current time.
        val description = "${Formatter.formatFileSize(activity, item.file.size)}  ${item.author.displayName}  ${DateUtil.prettyDatetime(activity, item.file.createdAt
                ?: Date())}"
        helper.setText(R.id.file_description, description)

        helper.getView<View>(R.id.view_item).setOnClickListener {
            val value = item.file
            // An image opens the media preview holding only this one file; any other category
            // opens the file detail screen.
            if (value.category == "image") {
                HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(activity, listOf(value))
            } else {
                HorcruxChatActivityNavigator.startFileDetailActivity(activity, value)
            }
        }
        // With no listener set through setOnClickItemMoreListener, tapping the icon does nothing.
        helper.getView<ImageView>(R.id.icon_more).setOnClickListener {
            onClickItemMore?.invoke(item.file)
        }
    }

}
