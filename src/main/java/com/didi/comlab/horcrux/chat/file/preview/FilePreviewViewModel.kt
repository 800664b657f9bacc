/*
 * Backs a file preview screen opened either for a chat file or, when collectionId is given, for a
 * saved favorite. The screen binds toolbarTitle, fileTitle and onClickBack. It asks
 * fetchPreviewFileUrl whether an online preview can be shown, and it can download the file through
 * submitDownloadTask or remove the favorite with removeCollection. Every Rx subscription here is
 * observed on the main thread, sends errors to DIMExceptionHandler and is added to the base view
 * model's disposables.
 */
package com.didi.comlab.horcrux.chat.file.preview

import android.content.Context
import android.content.Intent
import android.view.View
import com.didi.comlab.dim.ability.network.response.DIMResponseToResult
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.RemoveStarRequest
import com.didi.comlab.horcrux.core.network.model.response.PreviewFileResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getString
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * collectionId also picks the mode: null or blank means a plain chat file, and any other value
 * means the file is viewed as a favorite.
 */
class FilePreviewViewModel(context: IContext, private val file: MessageFileModel, private val collectionId: String? = null) : DIMBaseViewModel<IContext>(context) {

    /**
     * With no collectionId the toolbar shows the file name; in favorite mode it shows a fixed
     * details string instead.
     */
    val toolbarTitle = if (collectionId.isNullOrBlank()) file.name else context.getString(R.string.horcrux_chat_toolbar_details)

    val fileTitle = file.name

    val onClickBack = View.OnClickListener { context.getActivity().finish() }

    fun removeCollection() {
        // Does nothing, with no feedback, when there is no current TeamContext.
        TeamContext.current()?.let {
            it.generalApi().removeCollection(
                    RemoveStarRequest(collectionId)
            ).map(
                    DIMResponseToResult()
            ).observeOn(
                    AndroidSchedulers.mainThread()
            ).subscribe({
                // success is the flag produced by DIMResponseToResult; a false value only shows
                // the failure toast and leaves the screen open.
                if (it.success) {
                    DIMCommonToast.showIconTextToast(
                            context.getActivity(),
                            context.getActivity().resources.getString(R.string.horcrux_chat_remove_favorite_success),
                            DIMCommonToast.ShowType.RIGHT
                    )

                    // Hands the removed collectionId back to the opening screen under the
                    // "collectionId" extra with CODE_RESULT, so it can drop that entry; this must
                    // happen before finish() for the result to be delivered.
                    context.getActivity().setResult(
                            HorcruxChatActivityNavigator.CODE_RESULT,
                            Intent().apply {
                                putExtra("collectionId", collectionId)
                            }
                    )

                    context.getActivity().finish()

                } else {
                    DIMCommonToast.showIconTextToast(
                            context.getActivity(),
                            context.getActivity().resources.getString(R.string.horcrux_chat_remove_favorite_failure),
                            DIMCommonToast.ShowType.WRONG
                    )
                }
            }, {
                DIMExceptionHandler.handle(context.getActivity(), it)
            }).let {
                it.addToDisposables()
            }
        }
    }

    /**
     * Reports through callback whether an online preview is possible, together with the URL. The
     * callback is never called when there is no TeamContext, when file.key is null, or when the
     * request fails.
     */
    fun fetchPreviewFileUrl(callback: (Boolean, String?) -> Unit) {
        TeamContext.current()?.let {
            file.key?.let { key ->
                (if (collectionId.isNullOrBlank()) it.filesApi().fetchPreviewFileUrl(key) else it.filesApi().fetchCollectionPreviewFileUrl(key)
                        ).map(
                        ResponseToResult<PreviewFileResponseBody>()
                ).observeOn(
                        AndroidSchedulers.mainThread()
                ).subscribe({ body ->
                    val url = body.url
                    // A preview counts as possible only with a non-empty URL and support equal to
                    // 1; for example url "u" with support 0 gives (false, "u").
                    callback(url.isNullOrEmpty().not() && body.support == 1, url)
                }, {
                    DIMExceptionHandler.handle(context.getActivity(), it)
                }).let {
                    it.addToDisposables()
                }
            }
        }
    }

    /**
     * Here context is the Context parameter, which shadows the view model's IContext for the rest
     * of the method.
     */
    fun submitDownloadTask(context: Context, task: DownloadTask?) {
        // A null task is ignored and nothing is shown to the user.
        if (task == null) {
            return
        }
        HorcruxDownloader.createDownloadObservable(context, task)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(Action {
                    task.file?.let {
                        if (!FileUtils.openFileByDefaultApp(context, it, file.name)) {
                            context.toast(R.string.horcrux_chat_no_app_to_open_it)
                        }
                    }
                }).subscribe(Consumer {
                }, Consumer<Throwable> {
                    DIMExceptionHandler.handle(context, it)
                }).let {
                    it.addToDisposables()
                }
    }
}
