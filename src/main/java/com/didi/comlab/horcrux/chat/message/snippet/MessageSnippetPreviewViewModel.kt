/*
 * Loads a shared snippet's text for preview and handles the screen's actions: back, more, open in
 * another app, download to device and remove from favorites. At construction it tries three
 * sources in order: the local cache copy, the copy already downloaded by HorcruxDownloader, then a
 * network download into the cache. It shows the first text any of them produces. Every
 * subscription is registered through addToDisposables, so it is tied to the view model's lifetime.
 */
package com.didi.comlab.horcrux.chat.message.snippet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View

import com.didi.comlab.dim.ability.network.response.DIMResponseToResult
import com.didi.comlab.dim.common.widget.DIMCommonToast
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.RemoveStarRequest
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import com.liulishuo.okdownload.DownloadTask

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okio.BufferedSource
import okio.buffer
import okio.source
import okio.Source

/**
 * The constructor is private, so instances come from newInstance; collectionId defaults to null
 * and is read only by removeCollection.
 */
class MessageSnippetPreviewViewModel private constructor(
        context: IMessageSnippetPreviewContext,
        private val teamContext: TeamContext,
        private val file: MessageFileModel,
        private val collectionId: String? = null
) : DIMBaseViewModel<IMessageSnippetPreviewContext>(context) {

    companion object {
        fun newInstance(context: IMessageSnippetPreviewContext, teamContext: TeamContext, file: MessageFileModel, collectionId: String? = null): MessageSnippetPreviewViewModel = MessageSnippetPreviewViewModel(context, teamContext, file, collectionId)
    }

    val onClickMore: View.OnClickListener = View.OnClickListener {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_MORE)
        // The menu is built by the context from the file model; this view model only reports the
        // tap for statistics first.
        context.showMoreAction(file)
    }

    val onClickBack: View.OnClickListener = View.OnClickListener {
        // Finishes the hosting activity only when the context still resolves to one; otherwise the
        // tap does nothing.
        context.getContext()?.getActivityNullable()?.finish()
    }

    init {
        // Loading starts during construction, so context.getContext() must already return a
        // Context; if it returns null the load is skipped and no spinner or error appears.
        fetchSnippetFileInfo()
    }

    private fun fetchSnippetFileInfo() {
        // A file without a URL is never loaded, not even from cache, because the early return
        // comes before any source is built.
        val url = file.url ?: return
        val currentContext = context.getContext() ?: return
        // Sources are tried in order: local cache, downloaded copy, network
        val first = fetchFromCache(currentContext)
        val second = fetchFromDownload(currentContext)
        val third = fetchFromNetwork(currentContext, url)
        // concat subscribes to each source only after the previous one completes, and firstElement
        // disposes the chain after the first text. A cache hit therefore never reaches the
        // network. If all three complete empty, nothing is shown and no error is raised. Only the
        // refreshing indicator turns off.
        val disposable = Observable.concat(first, second, third)
                .firstElement()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { context.showRefreshing(true) })
                .doFinally(Action { context.showRefreshing(false) })
                .subscribe(Consumer { context.showSnippetText(it) },
                        Consumer {
                            // Any error, in practice from the network download, shows a generic
                            // message and is then passed to the shared handler.
                            context.showError(currentContext.getString(R.string.horcrux_chat_preview_snippet_error))
                            DIMExceptionHandler.handle(it)
                        })
        disposable.addToDisposables()
    }

    /**
     * Emits at most one item and always completes, so a missing or unreadable cache file lets
     * concat move on to the next source.
     */
    private fun fetchFromCache(context: Context): Observable<CharSequence> = Observable.create(ObservableOnSubscribe<CharSequence> {
        val cacheFile = getCacheFile(context)
        if (cacheFile.exists()) {
            val snippetContent = readSnippetContentFromFile(cacheFile)
            snippetContent?.let(it::onNext)
        }
        it.onComplete()
    })

    /**
     * Same contract as the cache source, but it reads the file at the location HorcruxDownloader
     * reports for this file model.
     */
    private fun fetchFromDownload(context: Context): Observable<CharSequence> = Observable.create(ObservableOnSubscribe<CharSequence> {
        if (HorcruxDownloader.isDownloaded(context, file)) {
            val downloadedFile = HorcruxDownloader.getDownloadedFile(context, file)
            val snippetContent = readSnippetContentFromFile(downloadedFile)
            snippetContent?.let(it::onNext)
        }
        it.onComplete()
    })

    /**
     * The download writes to the same directory and file name that getCacheFile reads. A
     * successful fetch is therefore found by fetchFromCache on later openings. Progress items are
     * ignored, and the file is read only once the download completes.
     */
    private fun fetchFromNetwork(context: Context, url: String): Observable<CharSequence> = Observable.create(ObservableOnSubscribe<CharSequence> {
        val task = DownloadTask.Builder(url, getCacheDir(context))
                .setFilename(getCacheFileName())
                .setHeaderMapFields(teamContext.getDownloadHeaderMap())
                .build()
        // setDisposable links the inner download subscription to the outer emitter, so disposing
        // the outer chain also disposes the download subscription.
        it.setDisposable(HorcruxDownloader.createDownloadObservable(context.applicationContext, task)
                .subscribe(Consumer {}, Consumer { error -> it.onError(error) }, Action {
                    val snippetContent = readSnippetContentFromFile(getCacheFile(context))
                    snippetContent?.let(it::onNext)
                    it.onComplete()
                }))
    })

    private fun getCacheFile(context: Context): File = File(getCacheDir(context), getCacheFileName())

    /**
     * For example, id "42" and name "a.kt" give "42_a.kt"; the download and the cache lookup must
     * agree on this name.
     */
    private fun getCacheFileName(): String = file.id + "_" + file.name

    /**
     * Returns null instead of throwing, so callers treat unreadable files like absent ones.
     */
    private fun readSnippetContentFromFile(file: File): CharSequence? {
        if (!file.exists()) {
            Herodotus.w("Snippet cache file not exist")
            return null
        }

        var source: Source? = null
        var bufSource: BufferedSource? = null
        return try {
            source = file.source()
            bufSource = source.buffer()
            buildString {
                var line: String? = bufSource.readUtf8Line()
                while (line != null) {
                    // readUtf8Line strips "\n" or "\r\n" and appendln adds the platform separator.
                    // As a result, "a\r\nb" becomes "a" and "b" each followed by a separator, and
                    // a trailing newline is always added.
                    appendln(line)
                    line = bufSource.readUtf8Line()
                }
            }
        } catch (e: Exception) {
            Herodotus.w("Can not read snippet from file:${file.absoluteFile}")
            null
        } finally {
            source?.close()
            bufSource?.close()
        }
    }

    private fun getCacheDir(context: Context): File {
        // Prefers the external cache when it exists and falls back to internal storage. A file
        // cached in one location is not looked up in the other.
        return context.externalCacheDir?.takeIf { it.exists() } ?: context.cacheDir
    }

    fun openFileByOtherApp() {
        context.getContext()?.getActivityNullable()?.let { activity ->
            val downloadedFile = HorcruxDownloader.getDownloadedFile(activity, file)
            if (!FileUtils.openFileByDefaultApp(activity, downloadedFile, file.name)) {
                activity.toast(R.string.horcrux_chat_no_app_to_open_it)
            }
        }
    }

    fun downloadSnippetFile() {
        context.getContext()?.getActivityNullable()?.also { activity ->
            activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_DOWNLOAD)
                val disposable = HorcruxDownloader.createDownloadObservable(activity, file, teamContext.getDownloadHeaderMap())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(Action { activity.toast(R.string.horcrux_base_download_completed) })
                        .subscribe(Consumer {}, Consumer {
                            DIMExceptionHandler.handle(activity, it)
                        })
                disposable.addToDisposables()
            })
        }
    }

    fun removeCollection() {
        val activity = context.getContext()?.getActivityNullable()
        if (activity != null) {
            // Uses TeamContext.current() rather than the constructor's teamContext, and does
            // nothing when there is no current team or no activity.
            TeamContext.current()?.let { it ->
                val removeStarRequest = RemoveStarRequest(collectionId)
                val disposable = it.generalApi().removeCollection(removeStarRequest)
                        .map(DIMResponseToResult())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { result ->
                            if (result.success) {
                                DIMCommonToast.showIconTextToast(activity, activity.resources.getString(R.string.horcrux_chat_remove_favorite_success), DIMCommonToast.ShowType.RIGHT)
                                // The result carries the removed collectionId under CODE_RESULT
                                // before finishing, so the calling screen can identify the removed
                                // item.
                                val intent = Intent()
                                intent.putExtra("collectionId", collectionId)
                                activity.setResult(HorcruxChatActivityNavigator.CODE_RESULT, intent)
                                activity.finish()
                            } else {
                                // A response that arrives without success only shows a failure
                                // toast and leaves the screen open; transport errors go to the
                                // handler below.
                                DIMCommonToast.showIconTextToast(activity, activity.resources.getString(R.string.horcrux_chat_remove_favorite_failure), DIMCommonToast.ShowType.WRONG)
                            }
                        }, Consumer {
                            DIMExceptionHandler.handle(activity, it)
                        })
                disposable.addToDisposables()
            }
        }
    }

    /**
     * Exposes the file's name as the screen title.
     */
    val fileTitle get() = file.name

}
