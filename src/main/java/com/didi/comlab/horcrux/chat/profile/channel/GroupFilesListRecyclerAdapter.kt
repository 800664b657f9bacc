/*
 * Shows a channel's shared files as a paged list with pull-to-refresh and load-more. Each request
 * asks the files API for up to 20 text, document or other files, starting at offset 0 on refresh
 * or at the current item count when loading more. Results on the main thread either replace the
 * list, show an empty view or are appended. Rows show icon, name, size, author and date, and open
 * a viewer chosen by file type. The row's more icon is passed to a listener set from outside, and
 * removeItem drops a row by file id.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.annotation.SuppressLint
import android.text.format.Formatter
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.ChannelFileResponse
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

/**
 * The constructor wires both listeners and then starts the first refresh at once, so data may
 * arrive before the adapter is attached to a list.
 */
class GroupFilesListRecyclerAdapter(private val activity: GroupFilesListActivity,
                                    private val teamContext: TeamContext, private val vchannelId: String,
                                    private val refreshLayout: SwipeRefreshLayout
) : BaseQuickAdapter<ChannelFileResponse, BaseViewHolder>(R.layout.horcrux_chat_item_view_channel_file) {
    private var onClickItemMore: ((MessageFileModel) -> Unit)? = null

    init {
        // Listeners are set before the first load so a pull or load-more during that load goes
        // through loadData.
        refreshLayout.setOnRefreshListener({ loadData(true) })
        setOnLoadMoreListener({ loadData(false) }, recyclerView)
        loadData(true)
    }

    @SuppressLint("CheckResult")
    private fun loadData(refresh: Boolean) {
        // The paging offset comes from the items already held, e.g. 40 rows loaded gives start 40;
        // a refresh always restarts at 0.
        val map = hashMapOf("start" to if (refresh) 0 else data.size, "limit" to 20,
                "vchannel_id" to vchannelId, "file_type" to "text,document,other")
        teamContext.filesApi().fetchFiles(map)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (refresh) refreshLayout.isRefreshing = true }
                .doFinally { if (refresh) refreshLayout.isRefreshing = false }
                .subscribe({
                    // Responses are already turned into results by ResponseToResult, so it is the
                    // plain list that arrives here.
                    handleResult(refresh, it)
                }, {
                    // Cleared here as well because doFinally only clears the spinner for refresh
                    // calls; a failed load-more marks its footer failed so it can be retried.
                    refreshLayout.isRefreshing = false
                    if (!refresh) loadMoreFail()
                    DIMExceptionHandler.handle(activity, it)
                })
    }

    private fun handleResult(refresh: Boolean, list: List<ChannelFileResponse>) {
        // On refresh, the empty view is shown only when nothing is held and nothing came back;
        // otherwise the list is replaced, even by an empty one. Load-more stays enabled only if
        // this page had items.
        if (refresh) {
            refreshLayout.isRefreshing = false
            if (data.isEmpty() && list.isEmpty()) activity.showEmpty(
                    activity.getString(R.string.horcrux_chat_media_empty_tip)) { refreshData() }
            else setNewData(list)
            setEnableLoadMore(list.isNotEmpty())
        } else {
            // An empty page marks the end of paging, so no further load-more requests are made.
            if (list.isEmpty()) loadMoreEnd() else {
                addData(list)
                loadMoreComplete()
            }
        }
    }

    private fun refreshData() {
        loadData(true)
    }

    fun setOnClickItemMoreListener(listener: (MessageFileModel) -> Unit) {
        this@GroupFilesListRecyclerAdapter.onClickItemMore = listener
    }

    fun removeItem(file: MessageFileModel) {
        // Rows are matched by file id, not by object identity, and only the first match is
        // removed; an unknown id does nothing.
        val index = data.indexOfFirst {
            it.file.id == file.id
        }
        if (index == -1) return
        remove(index)
    }

    override fun convert(helper: BaseViewHolder, item: ChannelFileResponse?) {
        // A null item leaves the recycled view as it was.
        item ?: return
        helper.setImageResource(R.id.file_icon,
                DIMMessageFileIconHelper.getFileIcon(item.file.name, item.file.category))
        helper.setText(R.id.file_title, item.file.name)
        // A missing creation time falls back to the current time, so the date shows as now rather
        // than failing.
        val description = Formatter.formatFileSize(activity, item.file.size) + "  " +
                item.author.displayName + "  " +
                DateUtil.prettyDatetime(activity, item.file.createdAt ?: Date())
        helper.setText(R.id.file_description, description)
        helper.getView<View>(R.id.view_item).setOnClickListener {
            // Branches are tried in order, so an image or playable video goes to media preview
            // even if it is also a snippet.
            when (true) {
                item.file.isImage, item.file.isPlayableVideo -> {
                    HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(activity, listOf(item.file))
                }
                item.file.isSnippetFile -> {
                    HorcruxChatActivityNavigator.startMessageSnippetDetailActivity(activity, item.file)
                }
                else -> {
                    HorcruxChatActivityNavigator.startFileDetailActivity(activity, item.file)
                }
            }
        }
        helper.getView<ImageView>(R.id.icon_more).setOnClickListener {
            // Nothing happens if no listener has been set.
            onClickItemMore?.invoke(item.file)
        }
    }
}
