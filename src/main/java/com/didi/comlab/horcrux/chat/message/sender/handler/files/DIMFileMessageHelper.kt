/*
 * Sends a file message by uploading its local file, then registering the uploaded URL with the
 * files API, and keeps the message's state in the personal Realm in step with each outcome.
 * sendFileMessage checks the connection and sync status, sets a state, and hands an upload task
 * keyed by the message's resourceKey to the uploader. The listener callbacks do the rest: progress
 * becomes bus events, completion triggers the API call, and errors and cancellation write state.
 * markMessageState and markMessageFailed write inside the caller's open Realm transaction if there
 * is one, and open their own otherwise. createMessageFileModel builds the model for a local path,
 * and createFileMessageParams turns a model into request fields.
 */
package com.didi.comlab.horcrux.chat.message.sender.handler.files

import android.webkit.URLUtil
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadListener
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isVoiceMessage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.sync.DIMSyncManager
import com.didichuxing.ep.im.tracelog.trace.Trace
import io.realm.Realm
import retrofit2.HttpException
import java.io.File
import java.util.HashMap
import java.util.UUID

/**
 * Holds no mutable state besides the logger. Each method that touches messages opens its own
 * personal Realm and closes it through use.
 */
object DIMFileMessageHelper {

    /**
     * Tags for trace.log, written by onCompleted when the upload succeeds and by onError when it
     * fails.
     */
    private const val DLTAG_SUCCESS = "_dchat_upload_file_success"
    private const val DLTAG_FAILURE = "_dchat_upload_file_failure"

    private val mLogger = DIMLogger.getLogger("DIMFileMessageHelper")

    /**
     * Does nothing if there is no team context or no message with this uniqueId. The message
     * states set here are 1 before the upload, 3 for a network URL, and 2 when the content has no
     * file model or when offline or unsynced. If the local file is missing or is not a regular
     * file, or resourceKey is null, no branch runs and the message keeps state 1 with no upload
     * started.
     */
    fun sendFileMessage(uniqueId: String, needCompress: Boolean) {
        TeamContext.current()?.also { teamContext ->
            teamContext.personalRealm().use { realm ->
                MessageHelper.fetchByUniqueId(realm, uniqueId)?.also { message ->
                    val isConnected = teamContext.connectionClient.isAvailable()
                    val isSyncDone = DIMSyncManager.syncStatus == DIMSyncManager.Status.SYNC_DONE
                    mLogger.i("sendFileMessage : uniqueId = $uniqueId , needCompress = $needCompress , isConnected = $isConnected , isSyncDone = $isSyncDone")
                    // Both a usable connection and a finished sync are required. Otherwise the
                    // else branch sets state 2 and cancels every upload.
                    if ((isConnected && isSyncDone)) {
                        // Written before the content is parsed, so even the early exits below
                        // start from state 1.
                        markMessageState(realm, message, 1)
                        MessageContentModel.parse(message)?.file?.also { fileModel ->
                            if (URLUtil.isNetworkUrl(fileModel.url)) {
                                markMessageState(realm, message, 3)
                                mLogger.w("sendFileMessage :  wrong url , url = ${fileModel.url}")
                            } else {
                                val rawFile = File(fileModel.url)
                                if (rawFile.exists() && rawFile.isFile) {
                                    message.resourceKey?.also { resourceKey ->
                                        val vchannelId = message.vchannelId
                                        // The checks run in order, so a model flagged as both
                                        // image and playable video is reported as "image".
                                        val fileType = if (fileModel.isImage) "image" else if (fileModel.isPlayableVideo) "video" else if (fileModel.isVoice) "voice" else "other"
                                        // p2 is the size in KiB by integer division, so a
                                        // 1536-byte file gives 1.
                                        val commonParams = hashMapOf<String, Any?>(
                                                "p1" to fileType,
                                                "p2" to rawFile.length() / 1024,
                                                "p5" to fileModel.duration
                                        )
                                        // The trace opened here is closed by trace.out in one of
                                        // four places: the API call's error or completion,
                                        // onError, or onCancel.
                                        val trace = Trace.`in`("http/send/file", params = commonParams)

                                        // The resourceKey is the task id, so the listener's key
                                        // arguments are that resource key. onCancel looks the
                                        // message up by it, and progress events carry it.
                                        DIMFileUploader.add(DIMUploadTask.Builder().also { it.taskId = resourceKey; it.filePath = rawFile.absolutePath; it.vchannelId = vchannelId; it.compress = needCompress }.build(), object : DIMUploadListener {

                                            // Re-reads the message by uniqueId in a fresh Realm
                                            // rather than using the captured one, because the
                                            // outer Realm is closed once its use block ends.
                                            override fun onCompleted(key: String, downloadUrl: String, source: String, isMultipart: Boolean, isBreakPoint: Boolean) {
                                                TeamContext.current()?.also { teamContext ->

                                                    trace.log(DLTAG_SUCCESS, hashMapOf<String, Any?>("p1" to isMultipart, "p2" to rawFile.length(), "p3" to isBreakPoint, "p4" to fileType))

                                                    mLogger.i("sendFileMessage.onCompleted : uniqueId = $uniqueId , key = $key , downloadUrl = $downloadUrl , source = $source , isMultipart = $isMultipart , isBreakPoint = $isBreakPoint")
                                                    teamContext.personalRealm().use { realm ->
                                                        MessageHelper.fetchByUniqueId(realm, uniqueId)?.also { message ->
                                                            MessageContentModel.parse(message)?.file?.also { fileModel ->
                                                                val params = createFileMessageParams(
                                                                        vchannelId = vchannelId,
                                                                        url = downloadUrl,
                                                                        resourceKey = key, source = source, model = fileModel)
                                                                // Voice messages go to a separate endpoint; any
                                                                // failure of either call marks the message by unique id,
                                                                // where a 5007 server code marks it illegal instead
                                                                // of failed.
                                                                @Suppress("UNCHECKED_CAST")
                                                                val fields = params as Map<String, Any>
                                                                if (message.isVoiceMessage()) {
                                                                    teamContext.filesApi().uploadVoice(fields)
                                                                } else {
                                                                    teamContext.filesApi().uploadFile(fields)
                                                                }.doOnError {
                                                                    // p4 records where the send failed: "message" for
                                                                    // this API call, "sdk" in onError and "cancel" in
                                                                    // onCancel.
                                                                    trace.out(it, hashMapOf<String, Any?>("p3" to false, "p4" to "message").apply { putAll(commonParams) })
                                                                }.doOnComplete {
                                                                    trace.out(params = hashMapOf<String, Any?>("p3" to true).apply { putAll(commonParams) })
                                                                }.subscribe({
                                                                }, {
                                                                    // The uniqueId is passed here because
                                                                    // markMessageFailed looks messages up by
                                                                    // uniqueId.
                                                                    markMessageFailed(uniqueId, it)
                                                                })
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            override fun onProgress(key: String, percent: Int) {
                                                // Caps the value at 99, so an upload reporting 100
                                                // still posts 99. The event only reflects the byte
                                                // transfer, not the API call that follows it.
                                                val realPercent = if (percent > 99) 99 else percent
                                                // The key passed on is the upload task id, which is
                                                // the resource key and not the message uniqueId.
                                                updateProgressEvent(key, realPercent)
                                            }

                                            // Closes the trace with the "sdk" stage and hands any
                                            // throwable to the exception handler. It then sets the
                                            // message state by uniqueId through markMessageFailed.
                                            override fun onError(key: String, throwable: Throwable?, isMultipart: Boolean, isBreakPoint: Boolean) {

                                                trace.log(DLTAG_FAILURE, hashMapOf<String, Any?>("p1" to isMultipart, "p2" to rawFile.length(), "p3" to isBreakPoint, "p4" to fileType))

                                                trace.out(throwable, hashMapOf<String, Any?>("p3" to false, "p4" to "sdk").apply { putAll(commonParams) })
                                                mLogger.i("sendFileMessage.onError : uniqueId = $uniqueId , key = $key , throwable = $throwable, isMultipart = $isMultipart , isBreakPoint = $isBreakPoint")
                                                if(throwable != null){
                                                    DIMExceptionHandler.handle(throwable)
                                                }
                                                markMessageFailed(uniqueId, throwable)
                                            }

                                            // Finds the message by resource key, since that is the
                                            // upload key. It sets state 2 and closes the trace as
                                            // "cancel" only when the message is found.
                                            override fun onCancel(key: String) {
                                                TeamContext.current()?.also { teamContext ->
                                                    teamContext.personalRealm().use { realm ->
                                                        if (realm.isInTransaction) {
                                                            MessageHelper.fetchByResourceKey(realm, key)?.also { message ->
                                                                markMessageState(realm, message, 2)
                                                                mLogger.i("sendFileMessage.onCancel : uniqueId = $uniqueId , key = $key")

                                                                trace.out(Throwable("cancel upload file message"), hashMapOf<String, Any?>("p3" to false, "p4" to "cancel").apply { putAll(commonParams) })
                                                            }
                                                        } else {
                                                            realm.executeTransaction {
                                                                MessageHelper.fetchByResourceKey(realm, key)?.also { message ->
                                                                    markMessageState(realm, message, 2)
                                                                    mLogger.i("sendFileMessage.onCancel : uniqueId = $uniqueId , key = $key")

                                                                    trace.out(Throwable("cancel upload file message"), hashMapOf<String, Any?>("p3" to false, "p4" to "cancel").apply { putAll(commonParams) })
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                        } ?: run {
                            // Reached when parsing yields no content or no file part. Because also
                            // returns its receiver, a non-null file model never reaches this run
                            // block.
                            markMessageState(realm, message, 2)
                            mLogger.w("sendFileMessage :  not found fle , uniqueId = $uniqueId")
                        }
                    } else {
                        markMessageState(realm, message, 2)
                        // cancelAll stops every queued upload, not only this message's.
                        DIMFileUploader.cancelAll()
                    }
                }
            }
        }
    }

    /**
     * Passes the id straight to the uploader. The message state changes only if the uploader then
     * calls the listener's onCancel.
     */
    fun cancelMessage(uniqueId: String) {
        DIMFileUploader.cancel(uniqueId)
    }

    /**
     * Does nothing to the message if there is no team context or no message with this uniqueId. A
     * 5007 HTTP code gives state 5 and status "ILLEGAL". Any other HTTP error, a non-HTTP error or
     * a null throwable gives state 2.
     */
    internal fun markMessageFailed(uniqueId: String, throwable: Throwable?) {
        TeamContext.current()?.also { teamContext ->
            teamContext.personalRealm().use { realm ->
                if (realm.isInTransaction) {
                    MessageHelper.fetchByUniqueId(realm, uniqueId)?.also { message ->
                        if (throwable is HttpException) {
                            val response = throwable.response()
                            // With no response, or a body the handler cannot parse, baseResponse
                            // is null and the message falls through to state 2.
                            val baseResponse = response?.run { DIMExceptionHandler.parseHttpExceptionBody(this) }
                            // server code 5007 flags the message as illegal
                            if (baseResponse != null && baseResponse.code == 5007) {
                                // This direct write bypasses markMessageState, so the validity and
                                // managed checks are repeated here to skip deleted or detached
                                // objects.
                                if (message.isValid && message.isManaged) {
                                    message.state = 5
                                    message.putMessageStatus = "ILLEGAL"
                                }
                            } else {
                                markMessageState(realm, message, 2)
                            }
                        } else {
                            markMessageState(realm, message, 2)
                        }
                    }
                } else {
                    // Same decision as the branch above, run in its own transaction because none
                    // is open.
                    realm.executeTransaction {
                        MessageHelper.fetchByUniqueId(realm, uniqueId)?.also { message ->
                            if (throwable is HttpException) {
                                val response = throwable.response()
                                val baseResponse = response?.run { DIMExceptionHandler.parseHttpExceptionBody(this) }
                                if (baseResponse != null && baseResponse.code == 5007) {
                                    if (message.isValid && message.isManaged) {
                                        message.state = 5
                                        message.putMessageStatus = "ILLEGAL"
                                    }
                                } else {
                                    markMessageState(realm, message, 2)
                                }
                            } else {
                                markMessageState(realm, message, 2)
                            }
                        }
                    }
                }
            }
            // The exception handler runs after the Realm is closed, and only when a team context
            // exists.
            if(throwable != null){
                DIMExceptionHandler.handle(throwable)
            }
        }
    }

    internal fun updateProgressEvent(messageId: String?, progress: Int) {
        // A null or empty key posts no event.
        if (messageId.isNullOrEmpty()) {
            return
        }
        HorcruxEventBus.postEvent(HorcruxUploadEvent(messageId, progress))
    }

    /**
     * Writes the state only if the object is still valid and managed. A deleted or unmanaged
     * message is left unchanged without error.
     */
    internal fun markMessageState(realm: Realm, message: Message, state: Int) {
        if (realm.isInTransaction) {
            if (message.isValid && message.isManaged) {
                message.state = state
            }
        } else {
            realm.executeTransaction {
                if (message.isValid && message.isManaged) {
                    message.state = state
                }
            }
        }
    }

    /**
     * Builds the fields for the upload API. A null mime becomes "", and resource_key is left out
     * when the key is null. Images and playable videos add width, height and orientation, and
     * videos also add duration. Voice files add only duration, and other files add no
     * size-dependent fields. For example, a voice model yields vchannel_id, name, title, mime,
     * size, url, source, optionally resource_key, and duration.
     */
    internal fun createFileMessageParams(vchannelId: String, model: MessageFileModel, source: String, url: String, resourceKey: String?): HashMap<String, Any?> {
        return HashMap<String, Any?>().also {
            it["vchannel_id"] = vchannelId
            it["name"] = model.name
            it["title"] = model.name
            it["mime"] = model.mime ?: ""
            it["size"] = model.size

            it["url"] = url
            it["source"] = source

            resourceKey?.also { key ->
                it["resource_key"] = key
            }
            if (model.isImage || model.isPlayableVideo) {
                it["width"] = model.width
                it["height"] = model.height
                it["orientation"] = model.orientation
                if (model.isPlayableVideo) {
                    it["duration"] = model.duration
                }
            } else if (model.isVoice) {
                it["duration"] = model.duration
            }
        }
    }

    /**
     * Each call makes a new random UUID as the model id. Both url and localUrl start as the given
     * path, and compressImage is only stored on the model.
     */
    fun createMessageFileModel(path: String, compressImage: Boolean = false): MessageFileModel {
        val resourceKey = UUID.randomUUID().toString()
        val mime = FileUtils.getMimeTypeFromUrl(path)
        val name = FileUtils.getFileNameFromUrl(path)
        val size = FileUtils.getFileSize(path)
        val fileModel = MessageFileModel(
                id = resourceKey,
                mime = mime, name = name,
                size = size,
                url = path,
                localUrl = path,
                isCompressed = compressImage)

        var width: Int
        var height: Int
        var orientation: Int

        if (FileUtils.isImageFile(path)) {
            fileModel.imageUrl = path

            val imageSize = ImageUtil.getImageSize(path)
            // If the image size cannot be read, both sides default to 0.
            width = imageSize?.first ?: 0
            height = imageSize?.second ?: 0
            orientation = ImageUtil.getOrientation(path)
            // EXIF orientations above 4 are rotated by 90 degrees, so width and height swap
            if (orientation > 4) {
                // For example, a 4000x3000 image with orientation 6 is stored as width 3000 and
                // height 4000.
                val temp = width
                width = height
                height = temp
            }
            fileModel.width = width
            fileModel.height = height
            fileModel.orientation = orientation

            fileModel.category = "image"
        } else if (FileUtils.isVideoFile(path)) {
            fileModel.previewUrl = path

            // Video dimensions come from the video itself, and unlike images no width and height
            // swap is applied for orientation.
            val imageSize = FileUtils.getImageSizeFromVideo(path)
            width = imageSize.first
            height = imageSize.second
            orientation = ImageUtil.getOrientation(path)
            fileModel.width = width
            fileModel.height = height
            fileModel.orientation = orientation

            fileModel.category = "video"

            // The duration is read in milliseconds and rounded to whole seconds, so 2500 ms gives
            // 3.
            fileModel.duration = Math.round(FileUtils.getVideoDuration(path).toDouble() / 1_000)

        } else if (FileUtils.isVoiceFile(path)) {
            // Voice files use the same duration reader as video and get no width, height or
            // orientation.
            fileModel.url = path
            fileModel.duration = Math.round(FileUtils.getVideoDuration(path).toDouble() / 1_000)
            fileModel.category = "voice"
        }
        // A path that matches none of the three types is returned with no category, dimensions or
        // duration set.
        return fileModel
    }
}
