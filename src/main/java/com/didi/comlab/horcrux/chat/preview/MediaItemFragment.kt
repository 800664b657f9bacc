/*
 * Shows one media item in the preview and implements MediaItemContext, so MediaItemViewModel can
 * ask it to load an image, play a video or store decoded QR content. The bean is read back from
 * the arguments in initViewModel. The view model is created only when a current TeamContext
 * exists, so every member that uses mViewModel relies on that step having run. A long press builds
 * a bottom sheet whose entries depend on whether QR content has been stored. The video player
 * follows the fragment's resume and pause, and all GSY videos are released on stop and on destroy.
 */
package com.didi.comlab.horcrux.chat.preview

import android.os.Bundle
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatFragmentMediaItemBinding
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.core.data.helper.BearyFileHelper
import com.didi.comlab.horcrux.chat.mvvm.view.ui.DiChatBaseFragment
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * One page of the media preview; the bean is put in the arguments by newInstance and passed to the
 * view model.
 */
class MediaItemFragment : DiChatBaseFragment<HorcruxChatFragmentMediaItemBinding>(), MediaItemContext {

    /**
     * Read from the arguments in initViewModel; the safe cast leaves it null if the entry is
     * missing or of another type.
     */
    private var mMediaFileViewBean: MediaFileViewBean? = null
    lateinit var mViewModel: MediaItemViewModel

    /**
     * Set through updateQrCodeContent. A non-empty value adds the scan entry to the long-press
     * sheet and is the content that entry acts on.
     */
    var mQrCodeContent: String? = null

    companion object {
        private const val PARAM_MEDIA_BEAN = "media_bean"

        fun newInstance(mediaFileBean: MediaFileViewBean): MediaItemFragment {
            // Kept in the arguments, so a fragment recreated by the system still has the bean.
            return MediaItemFragment().apply { setMediaBean(mediaFileBean) }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_fragment_media_item
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        mMediaFileViewBean = arguments?.getSerializable(PARAM_MEDIA_BEAN) as? MediaFileViewBean
        // If TeamContext.current() returns null, no view model is created or bound.
        TeamContext.current()?.let {
            mViewModel = MediaItemViewModel.newInstance(this, it, mMediaFileViewBean)
            // Binds the view model to the layout's vm variable and passes the saved state along.
            addViewModel(mViewModel, BR.vm, savedInstanceState)
        }
    }

    private fun setMediaBean(mediaFileBean: MediaFileViewBean) {
        arguments = Bundle().apply { putSerializable(PARAM_MEDIA_BEAN, mediaFileBean) }
    }

    override fun loadImageByUrl(imageUrl: String, size: Long, isGif: Boolean) {
        binding.ivPreview.loadImageByUrl(imageUrl, size, isGif)
    }

    override fun playVideo(uri: String) {
        // Uses "00:00" when there is no bean or no duration, and is set on the player before
        // setUp.
        val duration = mMediaFileViewBean?.duration?:"00:00"
        binding.videoPlayer.updateVideoDuration(duration)
        binding.videoPlayer.setUp(uri, true, "")
    }

    override fun imageLongClick(fileId: String) {
        activity?.let { activity ->
            val screenItems = ArrayList<String>()
            // The three entries are always present and scan is added only with stored QR content.
            // The list order is the order shown in the sheet.
            screenItems.apply {
                add(activity.getString(R.string.horcrux_base_save_to_album))
                add(activity.getString(R.string.horcrux_base_image_star))
                add(activity.getString(R.string.horcrux_base_image_forward))
                if (!mQrCodeContent.isNullOrEmpty()) {
                    add(activity.getString(R.string.horcrux_base_image_scan_qr_code))
                }
            }
            CommonBottomSheet.StringBuilder(activity)
                .items(screenItems)
                .cancelView()
                .listener { index, item ->
                    when (item.data) {
                        activity.getString(R.string.horcrux_base_save_to_album) -> {
                            // The view model performs the download, and the message it passes back
                            // is shown as a toast.
                            mViewModel.downloadImageFile(fileId) {
                                it.let { message -> activity.toast(message) }
                            }
                        }
                        activity.getString(R.string.horcrux_base_image_star) -> {
                            MessageActionOperateHelper.starFile(activity, fileId)
                        }
                        activity.getString(R.string.horcrux_base_image_forward) -> {
                            // The name is read from the personal Realm, which use closes after the
                            // lookup; a missing file gives an empty name.
                            val name = mViewModel.teamContext.personalRealm().use { BearyFileHelper.getFileById(it, fileId)?.name } ?: ""
                            ForwardPicker.forwardFiles(activity, listOf(fileId to name))
                        }

                        activity.getString(R.string.horcrux_base_image_scan_qr_code) -> {
                            // Copied into a local val so the null check smart-casts and every
                            // later use sees the same value.
                            val qrCodeContent = mQrCodeContent
                            if (qrCodeContent.isNullOrEmpty()) {
                                activity.toast(R.string.horcrux_base_cannot_scan_qr_code)
                            } else {
                                if (qrCodeContent.contains("Dichat://groupCard?")) {
                                    // Unlike the menu listener, values are looked up by key, so
                                    // their order in the QR does not matter. Any missing key ends
                                    // the listener without opening anything.
                                    val contentValues = DIMQRCodeUtil.convertQRCodeContentToParamsMap(qrCodeContent)
                                    val token = contentValues["token"] ?: return@listener
                                    val uid = contentValues["uid"] ?: return@listener
                                    val channelId = contentValues["channel_id"] ?: return@listener
                                    JoinChannelDialogHostActivity.startForQRCode(activity, channelId, uid, token)
                                } else {
                                    HorcruxChatActivityNavigator.startOrangeWebViewByCC(qrCodeContent)
                                }
                            }
                        }
                    }
                }
                .build()
                .show()
        }
    }

    override fun updateQrCodeContent(qrCodeContent: String?) {
        // The stored value only takes effect the next time the long-press sheet is built.
        mQrCodeContent = qrCodeContent
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // May be called before initViewModel has assigned the view model
        if (!isVisibleToUser && ::mViewModel.isInitialized){
            // Hiding the page resets the view model before the base class records the hint.
            mViewModel.reset()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onResume() {
        super.onResume()
        // The player's resume and pause follow the fragment's lifecycle.
        binding.videoPlayer.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        binding.videoPlayer.onVideoPause()
    }

    override fun onStop() {
        super.onStop()
        // Releases every video held by GSYVideoManager, not only this page's player.
        GSYVideoManager.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()
    }
}
