/*
 * Shows one media item, an image or a video, as a preview page built from a parcelable argument.
 * `initViewModel` reads that argument and hands it, with `this` as the `MediaItemContext`, to a
 * `MediaItemViewModel`. The fragment then carries out the context callbacks: loading the image,
 * setting up the video player, storing QR text and opening the long-press sheet. The player
 * follows the fragment's resume, pause, stop and destroy callbacks. Long-pressing builds a bottom
 * sheet and dispatches the tapped action by comparing its title string.
 */
package com.didi.comlab.horcrux.chat.preview.media

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentMediaItemBinding
import com.didi.comlab.horcrux.chat.di.view.MediaItemContext
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.bottom.DIMMessageBottomMenuRegistry
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseFragment
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.shuyu.gsyvideoplayer.GSYVideoManager

class MediaItemFragment : DIMBaseFragment<HorcruxChatFragmentMediaItemBinding>(), MediaItemContext {

    companion object {
        private const val PARAM_MEDIA_BEAN = "media_bean"

        /**
         * Stores the entity in the arguments bundle so it survives fragment recreation;
         * `initViewModel` reads it back under the same key.
         */
        fun newInstance(mediaFileBean: MediaItemEntity): MediaItemFragment {
            return MediaItemFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARAM_MEDIA_BEAN, mediaFileBean)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_fragment_media_item

    /**
     * Null when the arguments lack the key or hold another type; `playVideo` then skips the
     * auto-play check.
     */
    private var mMediaItemEntity: MediaItemEntity? = null

    private lateinit var mViewModel: MediaItemViewModel

    /**
     * Set only through `updateQrCodeContent`; null or empty keeps the scan item out of the sheet.
     */
    private var mQrCodeContent: String? = null

    override fun initViewModel(savedInstanceState: Bundle?) {
        // With no current team context this returns before `mViewModel` is assigned, which is why
        // `setUserVisibleHint` checks `isInitialized`.
        val teamContext = TeamContext.current() ?: return

        mMediaItemEntity = arguments?.getParcelable(PARAM_MEDIA_BEAN) as? MediaItemEntity
        // Passing `this` as the `MediaItemContext` lets the view model call back into
        // `loadImageByUrl`, `playVideo` and the other overrides here.
        mViewModel = MediaItemViewModel.newInstance(this, teamContext, mMediaItemEntity)
        addViewModel(mViewModel, BR.vm, savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun loadImageByUrl(imageUrl: String, fileSize: Long, isGif: Boolean) {
        binding.ivPreview.loadImageByUrl(imageUrl, fileSize, isGif)
    }

    override fun playVideo(url: String, duration: String, imgUrl: String?) {
        // The player is set up first, and then given its cover and duration, before any decision
        // about starting playback.
        binding.videoPlayer.setUp(url, true, "")
        binding.videoPlayer.updateVideoCover(imgUrl)
        binding.videoPlayer.updateVideoDuration(duration)

        // Playback starts only when three things hold: the entity has a `fileId`, the host is a
        // `MultiMediaPreviewActivity`, and that activity approves the id. In every other case the
        // player stays idle, showing only its cover and duration.
        mMediaItemEntity?.fileId?.also { fileId ->
            (context as? MultiMediaPreviewActivity)?.also { activity ->
                if (activity.shouldAutoPlayVideoFile(fileId)) {
                    binding.videoPlayer.startPlayLogic()
                }
            }
        }
    }

    override fun updateQrCodeContent(text: String?) {
        mQrCodeContent = text
    }

    override fun mediaItemLongClick(mediaItemEntity: MediaItemEntity) {
        showBottomActionSheet(mediaItemEntity)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Resets the view model when the page leaves view, but only if `initViewModel` got far
        // enough to create it.
        if (!isVisibleToUser && ::mViewModel.isInitialized) {
            mViewModel.reset()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        binding.videoPlayer.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onStop() {
        super.onStop()
        // `GSYVideoManager` is a shared manager, so this releases any video it holds, not just
        // this page's player; `onDestroy` repeats the call.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }

    private fun showBottomActionSheet(mediaItemEntity: MediaItemEntity) {
        val activity: FragmentActivity = activity ?: return
        // Picks the save label and the statistic events for every action below.
        val is_video = mediaItemEntity is MediaItemEntity.VideoEntity
        val app = activity.applicationContext

        // Starring needs a registered "star" menu item and is unavailable in simple image preview
        val isContainStar = DIMMessageBottomMenuRegistry.getRegistered().any { menuItem ->
            menuItem.getItemType() == "star"
        } && mediaItemEntity.mode != "simple_preview_image"

        val isShowForward = mediaItemEntity.mode != "simple_preview_image"

        CommonBottomSheet.StringBuilder(activity).also { builder ->
            // items
            val itemTitles: MutableList<String> = mutableListOf()
            // The save item is always first. Videos get the "save to local" label and images the
            // "save to album" label.
            itemTitles.add(
                if (is_video) activity.getString(R.string.horcrux_chat_save_to_local)
                else activity.getString(R.string.horcrux_base_save_to_album)
            )
            if (isContainStar) {
                itemTitles.add(activity.getString(R.string.horcrux_base_image_star))
            }
            if (isShowForward) {
                itemTitles.add(activity.getString(R.string.horcrux_base_image_forward))
            }
            if (!mQrCodeContent.isNullOrEmpty()) {
                itemTitles.add(activity.getString(R.string.horcrux_base_image_scan_qr_code))
            }
            // Branches match on title text, so each label here must equal the one added to
            // `itemTitles`. For example, a video adds `horcrux_chat_save_to_local`, and tapping it
            // hits the first branch.
            builder.listener { _, titleItem ->
                when (titleItem.data) {
                    // This branch accepts both save labels; `is_video` then chooses which
                    // statistic event to trace.
                    activity.getString(R.string.horcrux_chat_save_to_local), activity.getString(R.string.horcrux_base_save_to_album) -> {
                        if (is_video) {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_VIDEO_SAVE
                            )
                        } else {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_IMAGE_SAVE
                            )
                        }

                        // A simple preview image is downloaded from its URL, and other items by
                        // file id. Either way, the callback's message id is shown as a toast on
                        // the application context.
                        if (mediaItemEntity.mode == "simple_preview_image") {
                            mViewModel.downloadMediaFileByUrl(mediaItemEntity.fileUrl) { msgId ->
                                app.toast(msgId)
                            }
                        } else {
                            mViewModel.downloadMediaFileByFile(mediaItemEntity.fileId) { msgId ->
                                app.toast(msgId)
                            }
                        }

                    }

                    activity.getString(R.string.horcrux_base_image_star) -> {

                        if (is_video) {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_VIDEO_STAR
                            )
                        } else {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_IMAGE_STAR
                            )
                        }

                        // Reached only when the star item was added, meaning a registered "star"
                        // menu item exists and the mode is not simple preview.
                        MessageActionOperateHelper.starFile(activity, mediaItemEntity.fileId)
                    }

                    activity.getString(R.string.horcrux_base_image_forward) -> {
                        if (is_video) {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_VIDEO_FORWARD
                            )
                        } else {
                            StatisticUtil.traceEvent(
                                StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_IMAGE_FORWARD
                            )
                        }

                        // When `originalFile` is null, the forward event is traced but no picker
                        // opens.
                        mediaItemEntity.originalFile?.also { file ->
                            ForwardPicker.forwardFiles(
                                activity,
                                listOf(file.id to file.name)
                            )
                        }
                    }

                    activity.getString(R.string.horcrux_base_image_scan_qr_code) -> {
                        // `mQrCodeContent` is read again at tap time; an empty value shows a toast
                        // instead of scanning.
                        if (mQrCodeContent.isNullOrEmpty()) {
                            activity.toast(R.string.horcrux_base_cannot_scan_qr_code)
                        } else {
                            // `dqrEnabled` only picks the trace message here; it does not change
                            // how the content is handled.
                            val isDQREnable = DIMCoreConfig.dqrEnabled
                            val traceLog = if (isDQREnable) {
                                "msg_enable_dqr"
                            } else {
                                "msg_enable_zxing"
                            }
                            Trace.i("scan_qr_code", traceLog)

                            val originUrl = mQrCodeContent!!
                            // Content without the group-card marker is opened as a web page;
                            // content with it is parsed as a join-channel request.
                            if (!originUrl.contains("Dichat://groupCard?")) {
                                HorcruxChatActivityNavigator.startOrangeWebView(activity, originUrl)
                            } else {
                                val paramsMap = DIMQRCodeUtil.convertQRCodeContentToParamsMap(originUrl)
                                // If `token`, `uid` or `channel_id` is missing, the listener
                                // returns quietly with no dialog and no toast.
                                val token: String = paramsMap["token"] ?: return@listener
                                val uid = paramsMap["uid"] ?: return@listener
                                val channelId = paramsMap["channel_id"] ?: return@listener
                                // All three parsed values are passed on unchanged to open the
                                // join-channel dialog for this QR code.
                                JoinChannelDialogHostActivity.startForQRCode(activity, channelId, uid, token)
                            }
                        }
                    }

                    else -> {}
                }
            }
                .items(itemTitles).cancelView()

        }.build().show()
    }

}
