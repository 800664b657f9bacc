/*
 * Builds and maintains the list of media items shown by a paged preview screen. The preview data
 * passed to the constructor selects one of three setup paths in onCreate: a single image, a
 * channel's media messages loaded from Realm, or a supplied file list. Each path ends by passing
 * the list and a start index to the context's updatePagerData. The channel path also registers on
 * the default EventBus so that recall events can remove items later. One file id is chosen as the
 * auto-play candidate, and shouldAutoPlayVideoFile approves it only once.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.os.Bundle
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.preview.IMultiMediaPreviewContext
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.RealmObservable
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.event.Event
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.framework.extension.getIntent
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MultiMediaPreviewViewModel private constructor(context: IMultiMediaPreviewContext,
                                                     private val teamContext: TeamContext,
                                                     private val mediaPreviewData: MediaPreviewData)
    : DIMBaseViewModel<IMultiMediaPreviewContext>(context) {
    /**
     * Set the first time shouldAutoPlayVideoFile returns true, so the chosen video starts by
     * itself only once and not again when it is prepared a second time.
     */
    private var mHadPlayedAutoVideoFile = false
    /**
     * The single list that every setup path fills and every updatePagerData call passes; the
     * recall handler removes entries from it.
     */
    private val mMediaItemData: MutableList<MediaItemEntity> = mutableListOf()
    private var mAutoPlayFileId: String? = null

    companion object {
        /**
         * Returns null when there is no current team, so callers must handle a missing view model;
         * the preview data comes from the intent extra "key_preview_data".
         */
        fun newInstance(context: IMultiMediaPreviewContext): MultiMediaPreviewViewModel? {
            var multiMediaPreviewViewModel: MultiMediaPreviewViewModel? = null
            TeamContext.current()?.let {
                multiMediaPreviewViewModel = MultiMediaPreviewViewModel(context,
                        it,
                        context.getIntent().getParcelableExtra("key_preview_data"))
            }
            return multiMediaPreviewViewModel
        }
    }

    val onBackClickListener = View.OnClickListener {
        finishActivity()
    }

    val onClickMenu = View.OnClickListener {
        val vchannelMediaData = mediaPreviewData as? MediaPreviewData.VChannelMediaPreviewData
        if (vchannelMediaData != null) {
            val position = context.getCurrentPosition()
            // Guards against a pager position the list cannot serve, for example while the
            // asynchronous channel load has not yet filled the list.
            if (mMediaItemData.isEmpty() || position >= mMediaItemData.size) {
                return@OnClickListener
            }
            // Only image entities get the image event; any other entity type is traced as video.
            val statisticEvent: String = when (mMediaItemData[position]) {
                is MediaItemEntity.ImageEntity -> StatisticConst.TraceEvent.IMAGE_MEIDIA_LIST_CK
                else -> StatisticConst.TraceEvent.VIDEO_MEDIA_LIST_CK
            }
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, statisticEvent)
            HorcruxChatActivityNavigator.startChannelImagesListActivity(context.getActivity(),
                    vchannelMediaData.vchannelId, false)
        }
    }

    fun getChannelMenuVisibility(): Int {
        return if (mediaPreviewData is MediaPreviewData.VChannelMediaPreviewData) View.VISIBLE else View.GONE
    }

    /**
     * With mAutoPlayFileId "f1", the first call with "f1" returns true, and any later call with
     * "f1" or "f2" returns false; when no candidate was chosen (null), no id ever matches.
     */
    fun shouldAutoPlayVideoFile(prepareFileId: String): Boolean {
        if (prepareFileId == mAutoPlayFileId && !mHadPlayedAutoVideoFile) {
            mHadPlayedAutoVideoFile = true
            return true
        }
        return false
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        when (mediaPreviewData) {
            is MediaPreviewData.SimplePreviewImageData -> initSimpleImagePreviewData(mediaPreviewData)
            is MediaPreviewData.VChannelMediaPreviewData -> initVChannelMediaData(mediaPreviewData)
            is MediaPreviewData.BearyFilesPreviewData -> initBearyFilesPreviewData(mediaPreviewData)
        }
    }

    private fun initSimpleImagePreviewData(data: MediaPreviewData.SimplePreviewImageData) {
        // Uses a random UUID as the id because simple data carries no file model, and passes -1 as
        // the size.
        mMediaItemData.add(MediaItemEntity.ImageEntity(UUID.randomUUID().toString(),
                data.imagePreviewUrl,
                data.mode,
                -1L,
                false))
        context.updatePagerData(mMediaItemData, 0)
    }

    private fun initVChannelMediaData(data: MediaPreviewData.VChannelMediaPreviewData) {
        // Only this setup path registers for events; onDestroy unregisters.
        EventBus.getDefault().register(this)
        val vchannelId = data.vchannelId
        mAutoPlayFileId = data.fileId
        val indexFileId = mAutoPlayFileId
        // The Realm query runs on the io scheduler and its result arrives on the main thread; the
        // subscription is handed to addToDisposables.
        addToDisposables(
                RealmObservable.create<List<MediaItemEntity>>(teamContext, false) {
                    (MessageHelper.fetchMediaFileMessages(it, vchannelId))
                            .mapNotNull {
                                // Messages whose content fails to parse or has no file are
                                // dropped.
                                MessageContentModel.parse(it)?.file
                            }
                            .mapNotNull {
                                generateMediaItem(it, "vchannel_media_preview")
                            }
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mMediaItemData.addAll(it)
                            // The start page is the opened file's position; indexOfFirst gives -1
                            // when that file was filtered out, for example as an image over the
                            // size limit.
                            context.updatePagerData(mMediaItemData, mMediaItemData.indexOfFirst { it.fileId == indexFileId })
                        }, {
                    // On error the pager is never updated, so the list stays empty.
                    DIMExceptionHandler.handle(it)
                }))
    }

    private fun initBearyFilesPreviewData(data: MediaPreviewData.BearyFilesPreviewData) {
        // The first file becomes the auto-play candidate even if it is an image or is filtered out
        // below; an empty list gives null.
        mAutoPlayFileId = data.files.firstOrNull()?.id
        mMediaItemData.addAll(data.files.mapNotNull {
            generateMediaItem(it, data.mode)
        })
        context.updatePagerData(mMediaItemData, 0)
    }

    /**
     * Returns null for a null file, a null or empty category, a null media URL, or an oversized
     * image; otherwise isImage chooses between an image entity and a video entity.
     */
    private fun generateMediaItem(file: MessageFileModel?, mode: String): MediaItemEntity? {
        val mediaItem: MediaItemEntity?
        if (file == null) {
            return null
        }
        if (file.category.isNullOrEmpty() || file.mediaUrl == null) {
            return null
        }
        val url: String = file.mediaUrl!!
        val isImage = file.isImage
        val fileId = file.id
        val size = file.size
        // The duration is scaled by 1000 before DateUtil.minTime, so a duration of 65 is passed as
        // 65000.
        val durationText = DateUtil.minTime(file.duration * 1000)
        val isGif = file.isGif
        val imagePreviewUrl = file.mediaPreviewUrl
        if (isImage) {
            // skip images larger than 20 MB
            if (size > 20 * 1024 * 1024) {
                return null
            }
            mediaItem = MediaItemEntity.ImageEntity(fileId, url, mode, size, isGif, file)
        } else {
            mediaItem = MediaItemEntity.VideoEntity(fileId, url, mode, durationText, imagePreviewUrl, file)
        }
        return mediaItem
    }

    private fun finishActivity() {
        context.getActivity().finish()
    }

    /**
     * Runs on the main thread, the same thread the Realm subscriber uses to fill the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<Map<String, Any?>>) {
        when (event.type) {
            "FILE_MESSAGE_RECALL" -> {
                val fileId = event.data?.get("id") as? String
                fileId ?: return
                // The range check rejects -1, which indexOfFirst returns when the recalled file is
                // not in the list.
                val index = mMediaItemData.indexOfFirst { it.fileId == fileId }
                if (index in 0..mMediaItemData.size) {
                    mMediaItemData.removeAt(index)
                    // Passes -1 as the position after the removal, unlike the explicit start index
                    // passed during setup.
                    context.updatePagerData(mMediaItemData, -1)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
