/*
 * Builds the screen state for a channel's file list: the adapter, a back action and a bottom sheet
 * of actions for one file. The adapter is made in init with the layout's refresh view, bound to
 * its RecyclerView, and its more-icon clicks open the sheet. The sheet hands a picked label to the
 * send, download or star handlers. Download results come back on the main thread as toasts and
 * errors go to the shared exception handler.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupFilesListBinding
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers

class GroupFilesListViewModel(activity: GroupFilesListActivity, binding: HorcruxChatActivityGroupFilesListBinding,
                              private val teamContext: TeamContext, vchannelId: String
) : HorcruxViewModel<HorcruxChatActivityGroupFilesListBinding>(activity, binding) {
    val onClickBack: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }
    val adapter: GroupFilesListRecyclerAdapter

    companion object {
        /**
         * Returns null when the intent has no vchannel_id extra or no team context is current, so
         * the caller must cope with a missing view model.
         */
        fun newInstance(activity: GroupFilesListActivity,
                        binding: HorcruxChatActivityGroupFilesListBinding): GroupFilesListViewModel? {
            val vchannelId: String = activity.intent.getStringExtra("vchannel_id") ?: return null
            val teamContext = TeamContext.current() ?: return null
            return GroupFilesListViewModel(activity, binding, teamContext, vchannelId)
        }
    }

    init {
        // Making the adapter here also starts its first file request.
        adapter = GroupFilesListRecyclerAdapter(activity, teamContext, vchannelId, binding.refreshLayout)
        adapter.bindToRecyclerView(binding.recyclerView)
        adapter.setOnClickItemMoreListener { showFileOptionDialog(it) }
    }

    private fun showFileOptionDialog(model: MessageFileModel) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                StatisticConst.TraceEvent.TRACE_EVENT_CHANNEL_FILE_LIST_MORE_ACTION)
        val items = activity.run {
            arrayOf(getString(R.string.horcrux_chat_send),
                    getString(R.string.horcrux_base_download))
        }
        CommonBottomSheet.StringBuilder(activity)
                .items(items.toList()).cancelView()
                .listener { v, item ->
                    when (item.data) {
                        activity.getString(R.string.horcrux_chat_send) -> {
                            handleSendClicked(model)
                        }
                        activity.getString(R.string.horcrux_base_download) -> {
                            handleDownloadClicked(model)
                        }
                        activity.getString(R.string.horcrux_base_star) -> {
                            handleStarClicked(model)
                        }
                    }
                }.build().show()
    }

    private fun handleSendClicked(model: MessageFileModel) {
        // The file is forwarded as a one-item list of id and name pairs.
        ForwardPicker.forwardFiles(activity, listOf(model.id to model.name))
    }

    private fun handleDownloadClicked(file: MessageFileModel) {
        // An already-downloaded file only gets a toast; no download is started.
        if (HorcruxDownloader.isDownloaded(activity, file)) {
            activity.toast(R.string.horcrux_chat_already_downloaded)
            return
        }
        // The "start" toast fires on subscribe and the "saved to" toast on completion with the
        // local path; a failure skips the completion toast and goes to the exception handler.
        val disposables = HorcruxDownloader.createDownloadObservable(activity, file, teamContext.downloadHeaderMap)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { activity.toast(R.string.horcrux_chat_start_download) }
                .doOnComplete {
                    activity.toast(activity.getString(R.string.horcrux_base_saved_to_format,
                            HorcruxDownloader.getDownloadedFile(activity, file).path))
                }
                .subscribe({}, { DIMExceptionHandler.handle(activity, it) })
        // The subscription is handed to the base view model's disposables rather than kept here.
        disposables.addToDisposables()
    }

    private fun handleStarClicked(model: MessageFileModel) {
        // The star state is toggled from starId: null means not starred. On starring, the returned
        // id is stored, or the file id if none came back; on cancel it is cleared.
        when (model.starId) {
            null -> {
                MessageActionOperateHelper.starFile(activity, model.id) {
                    model.starId = if (it != null) it else model.id
                }
            }
            else -> {
                MessageActionOperateHelper.cancelStar(activity, model.starId!!) {
                    model.starId = null
                }
            }
        }
    }
}
