/*
 * Shows a full-screen bottom sheet for one channel, with a row of recent photos and a grid of
 * input functions. Picking photos switches the ConstraintLayout between two constraint sets with
 * an animated transition. It also fills the two send buttons with the photo count and total size,
 * and sending hands the selected paths to DIMMessageSender. initFunctionDialog must be called
 * before the first show, because onCreate builds the menu adapter from vchannelId. dismiss clears
 * the photo selection and returns the layout to its normal state, so each show starts fresh.
 */
package com.didi.comlab.horcrux.chat.message.input.function

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import androidx.transition.TransitionManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cynolio.droid.e.Analytics
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.function.item.DIMMessageInputFunctionItemRegistry
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.TeamContext

import java.io.File

class BottomFunctionDialog(private val activity: Context) : BottomSheetDialog(activity) {

    /**
     * Inflated eagerly with a null parent, so the views below can be looked up as fields before
     * onCreate calls setContentView.
     */
    private val rootView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_dialog_message_function_normal, null, false)

    private val constraintLayout = rootView.findViewById<ConstraintLayout>(R.id.root_layout)

    private val photoRv = rootView.findViewById<RecyclerView>(R.id.photo_recycler)

    private val functionRv = rootView.findViewById<RecyclerView>(R.id.function_recycler)

    private val sendNormalBtn = rootView.findViewById<TextView>(R.id.send_normal_btn)
    private val sendOriginalBtn = rootView.findViewById<TextView>(R.id.send_original_btn)
    private val cancelBtn = rootView.findViewById<TextView>(R.id.cancel_btn)

    private lateinit var normalStateSet: ConstraintSet
    private lateinit var selectStateSet: ConstraintSet

    private var vchannelId: String = ""

    private lateinit var photoAdapter: BottomFunctionPhotoAdapter
    private lateinit var functionAdapter: BottomFunctionMenuAdapter

    private var clickFunctionTypeListener: (() -> Unit)? = null

    /**
     * Setting this animates the layout between the two constraint sets, so it depends on
     * initConstraintAnimationSet having run; onCreate runs that first.
     */
    private var selectMode = false
        private set(value) {
            field = value
            TransitionManager.beginDelayedTransition(constraintLayout)
            if (value) {
                selectStateSet.applyTo(constraintLayout)
            } else {
                normalStateSet.applyTo(constraintLayout)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // The constraint sets are built before the adapters because the photo listener and dismiss
        // both set selectMode, which applies them.
        initConstraintAnimationSet()
        initButtonClickListener()
        initAdapters()
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(true)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    // Enabling cancel on outside touch makes the dialog cancelable again, so back is ignored here.
    override fun onBackPressed() {
    }

    override fun show() {
        super.show()
        // Runs after super.show because the first show triggers onCreate, which is where
        // photoAdapter is created.
        photoAdapter.refreshPhotoData()
    }

    private fun initAdapters() {
        // vchannelId is read once, at creation, so a later initFunctionDialog call does not change
        // the items or channel of a dialog that already exists.
        functionAdapter = BottomFunctionMenuAdapter(activity as Activity, DIMMessageInputFunctionItemRegistry.getAvailableItems(vchannelId), vchannelId)
        // A function tap notifies the listener and then closes the sheet, and closing also clears
        // any photo selection.
        functionAdapter.onItemClickListener = {
            clickFunctionTypeListener?.invoke()
            dismiss()
        }
        functionAdapter.bindToRecyclerView(functionRv)

        photoAdapter = BottomFunctionPhotoAdapter(activity as Activity, object : BottomFunctionPhotoAdapter.SelectPhotoListener {
            override fun onSelectPhotos(photos: List<String>) {
                Analytics.getInstance().track("\u6d88\u606f",
                        "\u4f1a\u8bdd\u5de5\u5177\u680f-\u70b9\u51fb\u300c+\u300d-\u70b9\u51fb\u9ed8\u8ba4\u7684\u4e00\u6392\u56fe\u7247")
                updateSelectedState(photos)
                updateButtonText(photos)
            }
        }).apply {
            bindToRecyclerView(photoRv)
        }
    }

    private fun updateSelectedState(photos: List<String>) {
        when {
            // Only a change between empty and non-empty calls the setter, so picking a second or
            // third photo does not replay the layout animation.
            !selectMode && photos.isNotEmpty() -> selectMode = true
            selectMode && photos.isEmpty() -> selectMode = false
            else -> {
            }
        }
    }

    private fun updateButtonText(photos: List<String>) {
        // On an empty selection the buttons keep their previous text.
        if (photos.isEmpty()) {
            return
        }
        val size = photos.size.toString()
        // Adds up the sizes of paths that exist as regular files and counts any other path as
        // zero. For example, paths of 1000 bytes, 2000 bytes and a missing file give a count of
        // "3" and pass 3000 bytes to formatFileSize.
        val totalSize = FileUtils.formatFileSize(photos.fold(0L, { total, path ->
            val file = File(path)
            if (file.exists() && file.isFile) {
                total + file.length()
            } else {
                total
            }
        }))
        sendNormalBtn.text = activity.getString(R.string.horcrux_chat_function_send_photos, size)
        sendOriginalBtn.text = activity.getString(R.string.horcrux_chat_function_send_original_photos, size, totalSize)
    }

    private fun initButtonClickListener() {
        sendNormalBtn.setOnClickListener {
            Analytics.getInstance().track("\u6d88\u606f",
                    "\u4f1a\u8bdd\u5de5\u5177\u680f-\u70b9\u51fb\u300c+\u300d-\u70b9\u51fb\u9ed8\u8ba4\u7684\u4e00\u6392\u56fe\u7247-\u70b9\u51fb\u53d1\u9001X\u5f20\u56fe\u7247")
            sendPhotos(false)
        }
        sendOriginalBtn.setOnClickListener {
            Analytics.getInstance().track("\u6d88\u606f",
                    "\u4f1a\u8bdd\u5de5\u5177\u680f-\u70b9\u51fb\u300c+\u300d-\u70b9\u51fb\u9ed8\u8ba4\u7684\u4e00\u6392\u56fe\u7247-\u70b9\u51fb\u53d1\u9001X\u5f20\u539f\u56fe")
            sendPhotos(true)
        }
        cancelBtn.setOnClickListener {
            Analytics.getInstance().track("\u6d88\u606f",
                    "\u4f1a\u8bdd\u5de5\u5177\u680f-\u70b9\u51fb\u300c+\u300d-\u70b9\u51fb\u9ed8\u8ba4\u7684\u4e00\u6392\u56fe\u7247-\u70b9\u51fb\u53d6\u6d88")
            dismiss()
        }
    }

    private fun sendPhotos(isOriginal: Boolean) {
        // Copied into a new ArrayList, so the list given to the sender is separate from what the
        // adapter holds when dismiss resets it.
        val photos = ArrayList(photoAdapter.getSelectedPhotos())
        // Nothing is sent when TeamContext.current() yields no selfUid.
        val selfUid = TeamContext.current()?.selfUid ?: return
        if (photos.isNotEmpty()) {
            // The flag passed is the inverse of isOriginal, so the normal button passes true and
            // the original button passes false. With no photos selected, the sheet stays open.
            DIMMessageSender.sendFiles(context, vchannelId, !isOriginal, photos)
            dismiss()
        }
    }

    private fun initConstraintAnimationSet() {
        normalStateSet = ConstraintSet()
        selectStateSet = ConstraintSet()
        // The normal set is a snapshot of the inflated layout taken before any change, and the
        // select set comes from a second layout resource. Constraints are matched to views by id
        // when applied.
        normalStateSet.clone(constraintLayout)
        selectStateSet.clone(context, R.layout.horcrux_chat_dialog_message_function_selected)
    }

    /**
     * Must be called before the first show, since initAdapters reads both values during onCreate.
     */
    fun initFunctionDialog(vchannelId: String, listener: () -> Unit) {
        this.vchannelId = vchannelId
        this.clickFunctionTypeListener = listener
    }

    override fun dismiss() {
        super.dismiss()
        // Runs after super.dismiss and relies on onCreate having already created photoAdapter and
        // the constraint sets.
        photoAdapter.resetState()
        selectMode = false
    }

}
