/*
 * Drives a file detail screen: it downloads a message attachment, reports progress through
 * data-bound properties and can remove the file from a collection. The constructor checks whether
 * the file is already on disk and picks the button label from that. Tapping the handle button
 * builds a download task, stores it in currentDownloadTask and passes it to submitDownloadTask.
 * That method subscribes on the main thread, swapping the button for the progress bar while the
 * download runs. Both subscriptions go to addToDisposables so the base view model can release
 * them.
 */
package com.didi.comlab.horcrux.chat.file.download

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.framework.extension.activityNullable
import android.app.Activity
import android.content.Intent
import android.view.View

import com.didi.comlab.dim.ability.network.response.DIMResponseToResult
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.file.FileDetailHelper
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.DIMMessageFileIconHelper
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.RemoveStarRequest
import com.didi.comlab.horcrux.core.network.model.response.Result
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.liulishuo.okdownload.DownloadTask

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class FileDownloadViewModel(context: IContext, private val file: MessageFileModel, private val collectionId: String? = null) : DIMBaseViewModel<IContext>(context) {

    /**
     * Set only in the createDownloadTask callback, so it stays null until the first handle tap; a
     * cancel before that only deletes the local copy.
     */
    var currentDownloadTask: DownloadTask? = null

    /**
     * Percentage of file.size, written by submitDownloadTask; the completion step opens the file
     * only when it is exactly 100.
     */
    var downloadProgress: Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.downloadProgress)
        }

    var handleBtnVisibility: Int = View.VISIBLE
        set(value) {
            field = value
            notifyPropertyChanged(BR.handleBtnVisibility)
        }

    /**
     * submitDownloadTask runs the same downloaded check again after each completion, so the label
     * follows the file's state on disk.
     */
    var handleText: String = if (HorcruxDownloader.isDownloaded(context.getActivity(), file)) context.getString(R.string.horcrux_chat_open_by_other_app)
    else context.getString(R.string.horcrux_chat_open)
        set(value) {
            field = value
            notifyPropertyChanged(BR.handleText)
        }

    val iconResId = DIMMessageFileIconHelper.getFileIcon(file.name, file.category)

    /**
     * A blank or null collectionId means a plain attachment, titled by its name; otherwise the
     * screen was opened from a collection and gets the generic details title.
     */
    val toolbarTitle = if (collectionId.isNullOrBlank()) file.name else context.getString(R.string.horcrux_chat_toolbar_details)

    val fileTitle = file.name

    var downloadProgressBarVisibility = View.GONE
        set(value) {
            field = value
            notifyPropertyChanged(BR.downloadProgressBarVisibility)
        }

    val onClickCancel = View.OnClickListener {
        // The local copy is deleted first, then the task is cancelled if one exists.
        HorcruxDownloader.deleteDownloaded(context.getActivity(), file)
        currentDownloadTask?.cancel()
    }

    val onClickHandle = View.OnClickListener {
        context.activityNullable?.let { activity ->
            FileDetailHelper.createDownloadTask(activity, file, false) {
                currentDownloadTask = it
                submitDownloadTask(activity, it)
            }
        }
    }

    val onClickBack = View.OnClickListener {
        context.getActivity().finish()
    }

    fun submitDownloadTask(activity: Activity, task: DownloadTask?) {
        // A null task returns before subscribing, so no visibility changes.
        task ?: return
        val totalSize = file.size
        // Captured by the subscriber closure and reset on each call, so a new download starts
        // counting from zero.
        var downloadedSize = 0L
        HorcruxDownloader.createDownloadObservable(activity.applicationContext, task)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    downloadProgressBarVisibility = View.VISIBLE
                    handleBtnVisibility = View.GONE
                }
                .doOnComplete {
                    downloadProgressBarVisibility = View.GONE
                    handleBtnVisibility = View.VISIBLE
                    handleText = if (HorcruxDownloader.isDownloaded(activity, file)) activity.getString(R.string.horcrux_chat_open_by_other_app)
                    else activity.getString(R.string.horcrux_chat_open)
                    // If the accumulated percentage never reached 100, the button and label are
                    // restored but the file is not opened.
                    if (downloadProgress != 100) {
                        return@doOnComplete
                    }
                    task.file?.let {
                        // A toast is shown when no installed app can open the file.
                        if (!FileUtils.openFileByDefaultApp(activity, it, fileTitle)) {
                            activity.toast(R.string.horcrux_chat_no_app_to_open_it)
                        }
                    }
                }
                .subscribe({ size ->
                    // each emission is an increment; accumulate it to get the percentage of the file size
                    downloadedSize += size
                    // The division is done in float and the result is truncated: with totalSize
                    // 2000 and emissions of 500 then 1500, progress goes 25 then 100, while 1999
                    // of 2000 bytes gives 99.
                    downloadProgress = (downloadedSize.toFloat() / totalSize * 100).toInt()
                }, { error ->
                    DIMExceptionHandler.handle(activity, error)
                })
                .let { it.addToDisposables() }
    }

    /**
     * Does nothing when there is no current team context. On success, collectionId is returned to
     * the caller with CODE_RESULT before the screen finishes. On failure, a toast is shown and the
     * screen stays open. Stream errors go to DIMExceptionHandler.
     */
    fun removeCollection() {
        val currentTeamContext = TeamContext.current()
        currentTeamContext?.let {
            it.generalApi().removeCollection(RemoveStarRequest(collectionId))
                    .map(DIMResponseToResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Result> {
                        if (it.success) {
                            DIMCommonToast.showIconTextToast(context.getActivity(), context.getActivity().resources.getString(R.string.horcrux_chat_remove_favorite_success), DIMCommonToast.ShowType.RIGHT)
                            // The caller reads the removed id under the "collectionId" extra key.
                            context.getActivity().setResult(HorcruxChatActivityNavigator.CODE_RESULT, Intent().apply { putExtra("collectionId", collectionId) })
                            context.getActivity().finish()
                        } else {
                            DIMCommonToast.showIconTextToast(context.getActivity(), context.getActivity().resources.getString(R.string.horcrux_chat_remove_favorite_failure), DIMCommonToast.ShowType.WRONG)
                        }
                    }, Consumer<Throwable> {
                        DIMExceptionHandler.handle(context.getActivity(), it)
                    }).let {
                        it.addToDisposables()
                    }
        }
    }
}
