/*
 * Builds the more-actions bottom sheet for a chat file and runs the chosen action. The menu's
 * labels depend on two things: whether it was opened from the favorites entrance and whether the
 * file is already on disk. When the user picks an item, its label text is matched back to an
 * action: forwarding, opening the local copy in another app, removing, or downloading. Downloading
 * goes through createDownloadTask. That method needs a current team and the storage permission. It
 * opens the file instead if it is already downloaded, and it hands a new task to the caller only
 * when the same task is not already pending or running.
 */
package com.didi.comlab.horcrux.chat.file

import android.Manifest
import android.app.Activity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil

object FileDetailHelper {
    /**
     * onDownload receives the task but this class never starts it, so the caller decides what to
     * do with it. onRemoveStar is only reachable when starEntrance is true and hideRemove is
     * false, because only then is the remove label shown.
     */
    fun showMoreActionDialog(activity: Activity, file: MessageFileModel, isPreviewMode: Boolean, starEntrance: Boolean = false, hideRemove: Boolean = false, onDownload: ((DownloadTask) -> Unit), onRemoveStar: (() -> Unit)? = null) {
        val sendStr = activity.getString(R.string.horcrux_chat_send)
        val forwardStr = activity.getString(R.string.horcrux_chat_forward)
        val starStr = activity.getString(R.string.horcrux_base_file_star)
        val cancelStarStr = activity.getString(R.string.horcrux_chat_action_cancel_star)
        val openByOtherAppStr = activity.getString(R.string.horcrux_chat_open_by_other_app)
        val downloadStr = activity.getString(R.string.horcrux_chat_download)
        val removeStr = activity.getString(R.string.horcrux_chat_remove)
        // The menu holds plain strings, and the listener matches the picked item back by string
        // equality. If two resource strings resolved to the same text, the first matching branch
        // of the when would win.
        val items = mutableListOf<String>()
        // With starEntrance true and the file not yet downloaded, the items are forward, download
        // and remove. From a normal entrance they are send, and then either open-by-other-app or
        // download.
        if (starEntrance) {
            items.add(forwardStr)
            // The downloaded state is read once, when the menu is built, so the labels reflect the
            // state at that moment only.
            if (HorcruxDownloader.isDownloaded(activity, file)) {
                items.add(openByOtherAppStr)
            } else {
                items.add(downloadStr)
            }
            if (!hideRemove) {
                items.add(removeStr)
            }
        } else {
            items.add(sendStr)
            if (HorcruxDownloader.isDownloaded(activity, file)) {
                items.add(openByOtherAppStr)
            } else {
                items.add(downloadStr)
            }
        }
        val fileTitle = file.name
        // Which statistics event is logged depends on whether the sheet was opened from the
        // preview page or from elsewhere.
        val traceEvent = if (isPreviewMode) StatisticConst.TraceEvent.PREVIEWING_FILE_MORE_CK else StatisticConst.TraceEvent.ELSE_FILE_MORE_CK
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, traceEvent)
        CommonBottomSheet.StringBuilder(activity).items(items).cancelView().listener { _, item ->
            when (item.data) {
                // Send and forward share one branch. The single file goes through as an id and
                // name pair, and starEntrance is passed on to the picker.
                sendStr, forwardStr -> {
                    val forwardEvent = if (isPreviewMode) StatisticConst.TraceEvent.PREVIEWING_FILE_FORWARD_CK else StatisticConst.TraceEvent.ELSE_FILE_FORWARD_CK
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, forwardEvent)
                    if (starEntrance) {
                        // The favorites trace is logged in addition to the forward event, not
                        // instead of it.
                        StatisticUtil.traceEvent("收藏夹", "ep_favorites_detailsforward_ck")
                    }
                    ForwardPicker.forwardFiles(activity, listOf(file.id to file.name), starEntrance)
                }
                starStr -> {
                    val starEvent = if (isPreviewMode) StatisticConst.TraceEvent.PREVIEWING_FILE_ADD_TO_FAVORITES_CK else StatisticConst.TraceEvent.ELSE_FILE_ADD_TO_FAVORITES_CK
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, starEvent)
                    MessageActionOperateHelper.starFile(activity, file.id)
                }
                cancelStarStr -> MessageActionOperateHelper.cancelStar(activity, file.starId)
                // The task reaches onDownload only if createDownloadTask decides a new download is
                // needed.
                downloadStr -> createDownloadTask(activity, file, isPreviewMode) { onDownload(it) }
                openByOtherAppStr -> {
                    val filePath = HorcruxDownloader.getDownloadedFile(activity, file)
                    // openFileByDefaultApp returning false is taken to mean no installed app can
                    // handle the file, which produces the toast.
                    if (!FileUtils.openFileByDefaultApp(activity, filePath, fileTitle)) {
                        activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                    }
                }
                // When onRemoveStar is null, choosing remove does nothing.
                removeStr -> onRemoveStar?.invoke()
            }
        }.build().show()

    }

    /**
     * Does nothing at all when TeamContext.current() is null. Everything else runs only in the
     * permission-granted callback. An already-downloaded file is opened rather than downloaded
     * again. A null task from HorcruxDownloader ends the call silently.
     */
    fun createDownloadTask(activity: Activity, file: MessageFileModel, isPreviewMode: Boolean, callback: (task: DownloadTask) -> Unit) {
        TeamContext.current()?.also { team ->
            StatisticUtil.traceEvent(StatisticConst.TraceEvent.CHAT_DOWNLOAD_FILES_CLICK)
            val fileTitle = file.name
            activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), success = {
                if (HorcruxDownloader.isDownloaded(activity, file)) {
                    val openEvent = if (isPreviewMode) StatisticConst.TraceEvent.PREVIEWING_FILE_OPEN_IN_APP_CK else StatisticConst.TraceEvent.ELSE_FILE_OPEN_IN_APP_CK
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, openEvent)
                    val filePath = HorcruxDownloader.getDownloadedFile(activity, file)
                    if (!FileUtils.openFileByDefaultApp(activity, filePath, fileTitle)) {
                        activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                    }
                    // This returns from the permission lambda only, which skips the download path.
                    return@ensurePermission
                }
                val traceEvent = if (isPreviewMode) StatisticConst.TraceEvent.PREVIEWING_FILE_DOWNLOAD_CK else StatisticConst.TraceEvent.ELSE_FILE_DOWNLOAD_CK
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, traceEvent)
                val task = HorcruxDownloader.createDownloadTask(activity, team.downloadHeaderMap, file) ?: return@ensurePermission
                if (StatusUtil.isSameTaskPendingOrRunning(task)) {
                    activity.toast(R.string.horcrux_chat_is_downloading)
                } else {
                    callback.invoke(task)
                }
            })
        }
    }
}
