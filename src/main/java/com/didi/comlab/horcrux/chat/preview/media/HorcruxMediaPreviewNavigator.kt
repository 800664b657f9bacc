/*
 * Opens a full-screen media viewer for three kinds of source and saves previewed items to device
 * storage. The sources are a single image URL, a channel's media messages read from Realm, or a
 * list of file models supplied by the caller. Each start function configures DIMMediaViewer with
 * an initial item id, shared-element info, menu options and a data source whose fetchData returns
 * a Single of PreviewMediaData. Channel and file-list items both pass through
 * convertFileModelToMediaData, which drops unusable files. downloadFile picks a save path from
 * data.auth; both paths need an activity and run inside the ensurePermission callback for external
 * storage.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.RealmObservable
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.chat.util.getActivityNullable
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.File
import java.util.Locale
import java.util.UUID

object HorcruxMediaPreviewNavigator {

    /**
     * Pixel limit compared against both image width and height; an image over it in either
     * dimension is previewed through its resized URL.
     */
    private const val MAX_PREVIEW_SIZE = 10000

    /**
     * Menu options are registered in this order. showForward only reaches ForwardFileMenuOption
     * and defaults to false, so callers that omit it get a viewer built with showForward false.
     */
    private fun getMenuOptions(showForward: Boolean = false): List<DIMMediaViewer.MenuOption> {
        return listOf(
                SaveImageMenuOption(),
                SaveOtherFileMenuOption(),
                ForwardFileMenuOption(showForward),
                QrCodeMenuOption()
        )
    }

    /**
     * The random UUID is both the item id and the initial index, so the viewer opens on its only
     * item. The top menu is hidden, and only save and QR options are offered.
     */
    fun startSimpleImagePreview(context: Context, imageUrl: String, sharedElement: View? = null) {
        val fileId = UUID.randomUUID().toString()
        val fileName = FileUtils.getFileNameFromUrl(imageUrl)
        DIMMediaViewer.from(context)
                .setPreviewParam(DIMMediaViewer.PreviewParam.Builder()
                        .setInitIndex(fileId)
                        .setShareInfo(sharedElement, imageUrl)
                        .showTopMenu(false)
                        .build())
                .registerMenuOptions(listOf(SaveImageMenuOption(), QrCodeMenuOption()))
                .setPreviewDataSource(object : DIMMediaViewer.PreviewDataSource {
                    override fun fetchData(): Single<List<PreviewMediaData>> {
                        // The fourth argument is false here, whereas items built by
                        // convertFileModelToMediaData pass true.
                        return Single.just(listOf(PreviewMediaData.Image(fileId, imageUrl, fileName, false)))
                    }
                })
                .startPreview()
    }

    fun startVChannelMediaPreview(
            context: Context,
            vchannelId: String,
            indexFileId: String,
            sharedElement: View? = null,
            sharedUrl: String? = null
    ) {
        // The top menu callback opens the channel's image list for vchannelId. The items are read
        // from Realm only when the viewer calls fetchData.
        DIMMediaViewer.from(context).setPreviewParam(DIMMediaViewer.PreviewParam.Builder()
                .setInitIndex(indexFileId)
                .setShareInfo(sharedElement, sharedUrl)
                .showTopMenu(true) {
                    HorcruxChatActivityNavigator.startChannelImagesListActivity(it, vchannelId, true)
                }
                .build())
                .registerMenuOptions(getMenuOptions())
                .setPreviewDataSource(object : DIMMediaViewer.PreviewDataSource {
                    override fun fetchData(): Single<List<PreviewMediaData>> {
                        return fetchGroupMediaData(vchannelId)
                    }
                })
                .startPreview()
    }

    fun startBearyFilesMediaPreview(
            context: Context,
            files: List<MessageFileModel>,
            initFileId: String? = null,
            shareView: View? = null,
            shareUrl: String? = null,
            showForward: Boolean = false
    ) {
        // The initial index falls back to the first file's id, or to an empty string when files is
        // empty.
        DIMMediaViewer.from(context).setPreviewParam(DIMMediaViewer.PreviewParam.Builder()
                .setInitIndex(initFileId ?: files.firstOrNull()?.id ?: "")
                .setShareInfo(shareView, shareUrl)
                .showTopMenu(false)
                .build())
                .registerMenuOptions(getMenuOptions(showForward))
                .setPreviewDataSource(object : DIMMediaViewer.PreviewDataSource {
                    // Files that convert to null are skipped, so the list can be shorter than
                    // files. The list is built from files as they are when the viewer calls
                    // fetchData.
                    override fun fetchData(): Single<List<PreviewMediaData>> {
                        val dataList = ArrayList<PreviewMediaData>()
                        files.forEach {
                            convertFileModelToMediaData(it)?.let { dataItem ->
                                dataList.add(dataItem)
                            }
                        }
                        return Single.just(dataList)
                    }
                })
                .startPreview()
    }

    /**
     * Emits an empty list when there is no current TeamContext. Otherwise it reads the channel's
     * media-file messages inside a RealmObservable, and singleOrError turns the result into a
     * Single that fails if the observable emits no items or more than one.
     */
    internal fun fetchGroupMediaData(vchannelId: String): Single<List<PreviewMediaData>> {
        return TeamContext.current()?.let { teamContext ->
            RealmObservable.create<List<PreviewMediaData>>(teamContext, false) { realm ->
                val realmResults = MessageHelper.fetchMediaFileMessages(realm, vchannelId)
                val dataList = ArrayList<PreviewMediaData>()
                // Messages whose content does not parse, or that carry no file, add nothing.
                realmResults.forEach { message ->
                    val messageContentModel = MessageContentModel.parse(message)
                    messageContentModel?.file?.let { fileModel ->
                        convertFileModelToMediaData(fileModel)?.let {
                            dataList.add(it)
                        }
                    }
                }
                dataList
            }.singleOrError()
        } ?: Single.just(listOf())
    }

    /**
     * Returns null for a null model, a null or empty category, a null mediaUrl, or an image over
     * the size limit. Otherwise it returns an Image when isImage is true and a Video in every
     * other case; the category's value is never checked beyond being non-empty.
     */
    internal fun convertFileModelToMediaData(fileModel: MessageFileModel?): PreviewMediaData? {
        if (fileModel == null) {
            return null
        }
        val category = fileModel.category
        if (category.isNullOrEmpty()) {
            return null
        }
        fileModel.mediaUrl?.let { mediaUrl ->
            var url = mediaUrl
            val isImage = fileModel.isImage
            val fileId = fileModel.id
            val fileSize = fileModel.size
            // 20971520 bytes is 20 × 1024 × 1024. Only images are rejected by size; videos of any
            // size pass.
            if (fileSize > 20971520L && isImage) {
                return null
            }
            // The duration is multiplied by 1000 and truncated, so 2.5 becomes 2500.
            val fileDuration = (fileModel.duration * 1000).toLong()
            val previewUrl = fileModel.previewUrl
            // resizeImageUrl is carried as the Image's last argument unless the oversize branch
            // below replaces it.
            var originalUrl = fileModel.resizeImageUrl
            return if (isImage) {
                // Oversized images are shown through the resized URL, without an original
                if (fileModel.width > MAX_PREVIEW_SIZE || fileModel.height > MAX_PREVIEW_SIZE) {
                    // For example, a 12000 × 800 image uses resizeImageUrl as its url when that is
                    // non-null, keeps mediaUrl otherwise, and gets no original. A 4000 × 3000
                    // image keeps mediaUrl and passes resizeImageUrl as the original.
                    url = originalUrl ?: url
                    originalUrl = null
                }
                val result = PreviewMediaData.Image(fileId, url, fileModel.name, true, fileSize, originalUrl)
                result
            } else {
                PreviewMediaData.Video(fileId, url, fileModel.name, true, fileSize, fileDuration, previewUrl)
            }
        }
        // Reached only when mediaUrl is null.
        return null
    }
}

internal fun downloadFile(context: Context, data: PreviewMediaData) {
    if (data.auth) {
        downloadAuthFile(context, data)
    } else {
        downloadUnAuthFile(context, data)
    }
}

@SuppressLint("CheckResult")
private fun downloadAuthFile(context: Context, data: PreviewMediaData) {
    context.getActivityNullable()?.let { activity ->
        activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            context.applicationContext?.let { appCtx ->
                TeamContext.current()?.let { teamContext ->
                    val image = data is PreviewMediaData.Image
                    if (HorcruxDownloader.isDownloaded(context, image, false, data.name, data.id, data.size)) {
                        context.toast(R.string.horcrux_chat_already_downloaded)
                    } else {
                        // The task is built with the team's download headers; when
                        // createDownloadTask returns null, nothing further happens.
                        val downloadTask = HorcruxDownloader.createDownloadTask(appCtx, teamContext.downloadHeaderMap,
                                data.id, data.name, data.url, data.size, image)
                        downloadTask?.also { task ->
                            HorcruxDownloader.createDownloadObservable(appCtx, task)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(Action {
                                        // The saved-path toast appears only when the task reports
                                        // a file. Emitted Long values are ignored and errors go to
                                        // DIMExceptionHandler.
                                        task.file?.let { file ->
                                            val message = appCtx.getString(R.string.horcrux_base_saved_to_format, file.path)
                                            appCtx.toast(message)
                                        }
                                    })
                                    .subscribe(Consumer<Long> {/* Ignored */ }, Consumer {
                                        DIMExceptionHandler.handle(it)
                                    })
                        }
                    }
                }
            }
        })
    }
}


@SuppressLint("CheckResult")
private fun downloadUnAuthFile(context: Context, data: PreviewMediaData) {
    context.getActivityNullable()?.let { activity ->
        activity.ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), {
            context.applicationContext?.let {
                val filename = data.name.let {
                    // Any directory part is stripped and the name is lower-cased with Locale.ROOT.
                    // A name ending in .jpg, .jpeg, .png or .gif is kept; any other name gets .jpg
                    // appended. For example, "Photos/Cat.PNG" becomes "cat.png" and "scan.webp"
                    // becomes "scan.webp.jpg".
                    val nameInLowerCase = File(it).name.toLowerCase(Locale.ROOT)
                    when {
                        nameInLowerCase.endsWith(".jpg") -> nameInLowerCase
                        nameInLowerCase.endsWith(".jpeg") -> nameInLowerCase
                        nameInLowerCase.endsWith(".png") -> nameInLowerCase
                        nameInLowerCase.endsWith(".gif") -> nameInLowerCase
                        else -> "$nameInLowerCase.jpg"
                    }
                }
                File(HorcruxDownloader.getDirPathByType(it, "image")).let { dir ->
                    val file = File(dir, filename)
                    // Duplicates are detected only by a file with the same lower-cased name
                    // already in that directory.
                    if (file.exists()) {
                        context.toast(R.string.horcrux_chat_already_downloaded)
                    } else {
                        // The 100 ms minimum interval spaces out OkDownload's progress callbacks.
                        // The completion toast shows the directory and filename, not a path read
                        // back from the task.
                        HorcruxDownloader.createDownloadObservable(it, DownloadTask.Builder(data.url, dir)
                                .setFilename(filename).setMinIntervalMillisCallbackProcess(100).build())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnComplete(Action {
                                    it.toast(it.getString(R.string.horcrux_base_saved_to_format, "$dir/$filename"))
                                })
                                .subscribe(Consumer<Long> {/* Ignored */ }, Consumer {
                                    DIMExceptionHandler.handle(it)
                                })
                    }
                }
            }
        })
    }
}
