/*
 * Shows a full-screen bottom sheet with recent photos and a pager of function items for one
 * channel. When the photo adapter reports a change in selection, the dialog animates its
 * constraint layout between a normal and a selected layout. It also rewrites the two send buttons
 * with the photo count and total size. A send button passes the adapter's selection to
 * DIMMessageSender and dismisses the sheet, and dismissing clears the selection and restores the
 * normal layout. initFunctionDialog sets the channel id, and it must run before the first show for
 * the pager items to receive that id.
 */
package com.didi.comlab.horcrux.chat.message.input.function

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.sender.DIMMessageSender
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.FileUtils
import com.didi.comlab.horcrux.core.TeamContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.io.File

class InputFunctionDialog(private val activity: Context) : BottomSheetDialog(activity) {

    /**
     * True while the selected layout is applied; it is checked against the selection so the
     * transition only runs when the state actually changes.
     */
    private var selectMode = false

    private val rootView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_dialog_message_function_normal, null, false)
    private val constraintLayout: ConstraintLayout = rootView.findViewById(R.id.root_layout)
    private val photoRv: RecyclerView = rootView.findViewById(R.id.photo_recycler)
    private val sendNormalBtn: TextView = rootView.findViewById(R.id.send_normal_btn)
    private val sendOriginalBtn: TextView = rootView.findViewById(R.id.send_original_btn)
    private val cancelBtn: TextView = rootView.findViewById(R.id.cancel_btn)
    private val functionViewPager: ViewPager = rootView.findViewById(R.id.vp_functions)
    private lateinit var photoAdapter: BottomFunctionPhotoAdapter

    /**
     * Channel id; sendPhotos reads it at click time, but the pager adapter captures it once in
     * initAdapters.
     */
    private var vchannelId = ""
    private lateinit var normalStateSet: ConstraintSet
    private lateinit var selectStateSet: ConstraintSet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)

        // The constraint sets are built before the adapters because adapter callbacks call
        // setSelectMode, which needs both lateinit sets.
        initConstraintAnimationSet()
        initButtonClickListener()
        initAdapters()

        setCancelable(false)
        setCanceledOnTouchOutside(true)
        // Returning true for the back key consumes it, so back does not close the sheet; outside
        // taps still can.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun show() {
        super.show()
        // Reloads the photo list on every show, not only the first.
        photoAdapter.refreshPhotoData()
    }

    override fun dismiss() {
        super.dismiss()
        // Clears the selection and restores the normal layout so the next show starts unselected.
        photoAdapter.resetState()
        setSelectMode(false)
    }

    private fun initAdapters() {
        photoAdapter = BottomFunctionPhotoAdapter(activity as Activity, object : BottomFunctionPhotoAdapter.SelectPhotoListener {
            override fun onSelectPhotos(selectPhotos: List<String>) {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES)
                updateSelectedState(selectPhotos)
                updateButtonText(selectPhotos)
            }
        })
        photoAdapter.bindToRecyclerView(photoRv)

        functionViewPager.adapter = BottomFunctionViewPagerAdapter(activity as Activity, vchannelId).apply {
            // Any function item click closes the sheet.
            onItemClickListener = {
                dismiss()
            }
        }
    }

    private fun updateSelectedState(selectPhotos: List<String>) {
        // Switches only on a change: the first pick enters select mode, a second pick leaves it as
        // is, and removing the last pick returns to normal.
        if (!selectMode && selectPhotos.isNotEmpty()) {
            setSelectMode(true)
        } else if (selectMode && selectPhotos.isEmpty()) {
            setSelectMode(false)
        }
    }

    private fun setSelectMode(selectMode: Boolean) {
        this.selectMode = selectMode
        // Must be called before applyTo so that the constraint change is animated.
        TransitionManager.beginDelayedTransition(constraintLayout)
        if (selectMode) {
            selectStateSet.applyTo(constraintLayout)
        } else {
            normalStateSet.applyTo(constraintLayout)
        }
    }

    private fun updateButtonText(selectPhotos: List<String>) {
        if (selectPhotos.isEmpty()) {
            // An empty selection leaves the button texts as they were; updateSelectedState has
            // already returned to the normal layout.
            return
        }
        val photoCount = selectPhotos.size.toString()

        var totalSize = 0L
        selectPhotos.forEach {
            File(it).run {
                // Missing paths and directories add nothing; for example, files of 1,000 and 2,000
                // bytes give a count of "2" and a totalSize of 3000 before formatting.
                if (exists() && isFile) {
                    totalSize += length()
                }
            }
        }
        val totalSizeStr = FileUtils.formatFileSize(totalSize)

        sendNormalBtn.text = activity.getString(R.string.horcrux_chat_function_send_photos, photoCount)
        sendOriginalBtn.text = activity.getString(R.string.horcrux_chat_function_send_original_photos, photoCount, totalSizeStr)
    }

    private fun initButtonClickListener() {
        sendNormalBtn.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND)
            sendPhotos(false)
        }
        sendOriginalBtn.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_ORIGINAL)
            sendPhotos(true)
        }
        cancelBtn.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_PLUS_PICTURES_SEND_CANCEL)
            dismiss()
        }
    }

    private fun sendPhotos(original: Boolean) {
        // Copied into a new ArrayList before sending.
        val selectPhotos = ArrayList(photoAdapter.getSelectedPhotos())
        val currentTeamContext = TeamContext.current()
        // Without a current team context that has a selfUid, or with nothing selected, nothing is
        // sent and the sheet stays open.
        if (currentTeamContext != null && null != currentTeamContext.selfUid) {
            if (selectPhotos.isNotEmpty()) {
                // The flag passed is the negation of original, so the original-size button passes
                // false.
                DIMMessageSender.sendFiles(context, vchannelId, !original, selectPhotos)
                dismiss()
            }
        }
    }

    private fun initConstraintAnimationSet() {
        normalStateSet = ConstraintSet()
        selectStateSet = ConstraintSet()
        // The normal set is cloned from the inflated layout as it is now, and the selected set
        // from a second layout resource.
        normalStateSet.clone(constraintLayout)
        selectStateSet.clone(context, R.layout.horcrux_chat_dialog_message_function_selected)
    }

    fun initFunctionDialog(vchannelId: String) {
        this.vchannelId = vchannelId
    }

}
