/*
 * Drives the photo-pick screen: it fills a grid adapter from PhotoLoaderHelper, tracks the
 * selection to update the send button, and returns chosen paths through
 * pickPhotoParams.pickPhotosCallback before finishing the activity. In single mode any selection
 * change, or a successful camera capture, returns at once with original set to true. Otherwise the
 * send button returns the selection, after checking that each selected video can be opened. Camera
 * capture starts from the adapter's camera callback, and the activity must forward its result to
 * onActivityResult.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPickPhotoBinding
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.chat.util.PhotoPicker
import com.didi.comlab.horcrux.chat.util.ensurePermission
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.toast

class PickPhotoViewModel(activity: Activity, binding: HorcruxChatActivityPickPhotoBinding, private val pickPhotoParams: PickPhotoHelper.PickPhotoParams) : HorcruxViewModel<HorcruxChatActivityPickPhotoBinding>(activity, binding) {

    /**
     * The last argument runs when the camera entry in the grid is used; it asks for CAMERA
     * permission first and shows a toast if that is refused.
     */
    private val photosAdapter = PickPhotoAdapter(activity, pickPhotoParams.maxSelectSize, pickPhotoParams.singleMode, pickPhotoParams.cameraEnable, {
        activity.ensurePermission(arrayOf(Manifest.permission.CAMERA), success = {
            // 101: request code of the photo capture, handled in onActivityResult
            val takeIntent = PhotoPicker.getPhotoTakeIntent(activity)
            // A device with no camera app does not reach startActivityForResult.
            if (takeIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(takeIntent, PhotoPicker.REQUEST_TAKE_PHOTO_FROM_CAMERA)
            }
        }, failure = {
            activity.toast(R.string.horcrux_base_no_permission)
        })
    })

    val closeClickListener = View.OnClickListener { activity.finish() }

    /**
     * initRecyclerView runs first so the adapter is attached and its selection listener set before
     * initLoader can deliver data.
     */
    init {
        initRecyclerView(binding, activity)
        initLoader()
    }

    private fun initRecyclerView(binding: HorcruxChatActivityPickPhotoBinding, activity: Activity) {
        // The extension container is hidden in single mode, where a selection returns without the
        // send button.
        binding.extensionContainer.show(!pickPhotoParams.singleMode)
        binding.photosRv.adapter = photosAdapter
        // Example: selecting two files enables send and puts the count 2 in its text, while an
        // empty selection disables it and restores the plain send label.
        photosAdapter.onSelectFileListener = { files ->
            binding.send.isEnabled = files.isNotEmpty()
            val sendText = if (files.isEmpty()) {
                activity.getString(R.string.horcrux_chat_send)
            } else {
                activity.getString(R.string.horcrux_chat_pick_had_selected, files.size)
            }

            if (pickPhotoParams.singleMode) {
                // Single mode does not wait for send: a selection change returns the current
                // selection with original true and closes the screen.
                pickPhotoParams.pickPhotosCallback?.invoke(files, true)
                activity.finish()
            }

            binding.send.text = sendText
        }

        binding.send.setOnClickListener {
            val files = photosAdapter.getSelectedFiles()
            // One video that MediaMetadataRetriever cannot open blocks the whole send, and the
            // screen stays open.
            if (!checkVideoFileOk(files)) {
                val notOkTip = activity.getString(R.string.horcrux_chat_video_update_forbid)
                activity.toast(notOkTip)
                return@setOnClickListener
            }
            val original = binding.originalCb.isChecked
            pickPhotoParams.pickPhotosCallback?.invoke(files, original)
            activity.finish()
        }
    }

    private fun checkVideoFileOk(list: List<String>): Boolean {
        // Every video in the list is checked; the first one that cannot be opened ends the method
        // with false.
        list.forEach {
            if (FileUtils.isVideoFile(it)) {
                val mediaMetadataRetriever = MediaMetadataRetriever()
                try {
                    mediaMetadataRetriever.setDataSource(it)
                } catch (e: Exception) {
                    return false
                } finally {
                    // release runs on both paths, including the early return false.
                    mediaMetadataRetriever.release()
                }
            }
        }
        return true
    }

    private fun initLoader() {
        // The helper is not kept, because its constructor alone starts the load; each result
        // replaces the adapter data.
        PickPhotoHelper.PhotoLoaderHelper(pickPhotoParams, activity) {
            photosAdapter.setNewData(it)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        if (PhotoPicker.REQUEST_TAKE_PHOTO_FROM_CAMERA == requestCode) {
            val path = PhotoPicker.getCapturedPhoto()
            if (path != null) {
                if (pickPhotoParams.singleMode) {
                    pickPhotoParams.pickPhotosCallback?.invoke(listOf(path), true)
                    activity.finish()
                }
            } else {
                // This toast appears only for a successful capture result that yields no path.
                activity.toast(R.string.horcrux_base_cannot_load_picture)
            }
        }
    }
}
