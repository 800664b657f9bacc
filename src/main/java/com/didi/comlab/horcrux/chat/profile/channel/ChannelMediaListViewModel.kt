/*
 * Loads a channel's image and video files page by page and turns them into a flat list for the
 * media grid, inserting a month header item wherever the month changes. fetchData calls the files
 * API and maps the response through ResponseToResult. It then switches to the main thread and
 * hands the built list to the callback. star sends one multi-star request for the given message
 * keys. Both methods register their subscriptions with addToDisposables, and any failure goes to
 * DIMExceptionHandler with the activity.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import androidx.lifecycle.MutableLiveData
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityChannelImageListBinding
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMediaListRecyclerAdapter.MediaItem
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.MultiStarRequestBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date

class ChannelMediaListViewModel(activity: ChannelMediaListActivity, private val vchannelId: String,
    private val teamContext: TeamContext, binding: HorcruxChatActivityChannelImageListBinding) :
    HorcruxViewModel<HorcruxChatActivityChannelImageListBinding>(activity, binding) {

    val data = MutableLiveData<MediaItem>()

    companion object {
        // Sent as the "limit" of each file request, so one page holds at most this many files.
        const val PAGE_SIZE = 30
    }

    /**
     * Stars all given message keys in one request with target type "file"; the callback runs on
     * the main thread, and only on success.
     */
    fun star(messageKeys: List<String>, callback: () -> Unit) {
        val disposable = teamContext.conversationApi().mulitStar(MultiStarRequestBody(targetType = "file", messageKeys = messageKeys))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback()
            }, {
                DIMExceptionHandler.handle(activity, it)
            })
        disposable.addToDisposables()
    }

    /**
     * A new query always starts at 0 and ignores offset; otherwise the start is offset. When
     * startDate is given and falls in the same month as the first file, no header is put in front
     * of the page.
     */
    fun fetchData(isNewQuery: Boolean, offset: Int = 0, startDate: Date? = null, callback: (List<MediaItem>) -> Unit) {
        val disposable = teamContext.filesApi().fetchFiles(hashMapOf(
            "start" to if (isNewQuery) 0 else offset, "limit" to PAGE_SIZE, "vchannel_id" to vchannelId,
            "file_type" to "image,video"))
            .map(ResponseToResult())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ files ->
                val items = mutableListOf<MediaItem>()
                files.forEachIndexed { index, channelFileResponse ->
                    val file = channelFileResponse.file
                    // Branch order matters: the missing-date case is checked first, so the later
                    // branches only see a non-null createdAt, and only the first file reaches the
                    // startDate checks.
                    when {
                        // A file without a creation date gets no month header of its own.
                        file.createdAt == null -> {}
                        index != 0 -> {
                            // If the previous file had no date, sameMonth compares null with a
                            // date and returns false, so a header is added.
                            val lastItemDate = files[index - 1].file.createdAt
                            val currentItemDate = file.createdAt
                            // 两个item不在同一个月份时添加月份头
                            if (!sameMonth(lastItemDate, currentItemDate)) {
                                items += MediaItem(1,
                                    date = file.createdAt)
                            }
                        }
                        startDate == null -> {
                            // 首次加载第一个元素则直接添加
                            items += MediaItem(1, date = file.createdAt)
                        }
                        else -> {
                            if (!sameMonth(startDate, file.createdAt)){
                                // header和第一个月不是同一个月份就直接添加
                                items += MediaItem(1, date = file.createdAt)
                            }
                        }
                    }

                    // Each file adds exactly one item after any header, so a page of 30 files
                    // gives between 30 and 60 items.
                    items += MediaItem(2, date = file.createdAt, file = file)
                }
                callback(items)
            }, {
                DIMExceptionHandler.handle(activity, it)
            })
        disposable.addToDisposables()
    }

    /**
     * Uses the deprecated Date year and month fields, which read the default time zone; two nulls
     * count as the same month. Example: a date in March and one in February of the same year have
     * equal years but different months, so the result is false.
     */
    private fun sameMonth(lastItemDate: Date?, currentItemDate: Date?): Boolean {
        return lastItemDate?.year == currentItemDate?.year && lastItemDate?.month == currentItemDate?.month
    }
}
