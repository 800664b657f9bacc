/*
 * Shows a bottom sheet of menu options for a previewed media item. Tapping an option runs its
 * action against the activity and media data, then closes the sheet. When an option has action
 * type "qr_code", the sheet polls the image's qrCode every 500 ms on a Handler. While polling,
 * isDetecting makes the dynamic QR row show a progress bar. Once polling ends, that row is either
 * refreshed or removed from both items and the adapter. Pending polls are dropped on dismiss, on
 * detach and when detection ends.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.app.Activity
import android.graphics.Outline
import android.os.Handler
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMMediaViewer
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.PreviewMediaData
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

class DIMMediaViewerBottomSheetDialog(
    private val activity: Activity,
    private val items: MutableList<DIMMediaViewer.MenuOption>,
    private val mediaData: PreviewMediaData
) :
    BottomSheetDialog(activity) {

    /**
     * Written by the polling code and read in convert, where it decides between the progress bar
     * and the title for DynamicQRCodeMenuOption rows.
     */
    @Volatile
    private var isDetecting = false

    /**
     * Counts polls that found qrCode still null. The first poll runs in init and each later one
     * 500 ms after the last, so the sixth comes at about 2500 ms and removes the QR option.
     */
    private var mDetectCount = 0

    /**
     * Created without a looper argument, so it uses the constructing thread's looper, and the
     * delayed polls run on that thread.
     */
    private val mHandler = Handler()

    private val mMenuAdapter = OptionsAdapter()

    init {
        setContentView(R.layout.di_option_bottom_sheet)
        val cancel = findViewById<Button>(R.id.btn_cancel)
        cancel?.setOnClickListener {
            this.dismiss()
        }
        // A 6 dp radius converted to pixels, which the outline provider below uses to round the
        // list's corners.
        val corner = DensityUtil.dip2px(context, 6.0F)
        val list = findViewById<RecyclerView>(R.id.rv_bottom_sheet)
        list?.run { layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) }
        list?.run { adapter = mMenuAdapter }
        // With no item animator, refreshing or removing the QR row happens without change
        // animations.
        list?.itemAnimator = null
        //支持圆角
        list?.clipToOutline = true;
        list?.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, corner.toFloat())
            }
        }
        // The click position indexes items directly. This works because each removal below removes
        // the same index from both items and the adapter, keeping them aligned.
        mMenuAdapter.setOnItemClickListener { _, position ->
            (items[position] as? DIMMediaViewer.MenuOption)?.let {
                it.onAction(activity, mediaData)
                this.dismiss()
            }
        }
        mMenuAdapter.addData(items)
        // Clears the Material sheet container's background so the list's rounded corners are
        // visible.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(R.color.transparent)

        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Drops any queued QR poll so none runs after the sheet is closed.
        setOnDismissListener {
            mHandler.removeCallbacksAndMessages(null)
        }
        // Detection starts in the constructor, so polling can begin before show() is called.
        if (items.any { it.actionType == "qr_code" }) {
            startQRCodeDetect()
        }
    }

    override fun show() {
        if (activity.isFinishing) {
            return
        }
        super.show()
    }

    override fun dismiss() {
        // Dismiss is ignored only while the activity is finishing and the sheet is not showing.
        if (activity.isFinishing && !isShowing) {
            return
        }
        super.dismiss()
    }

    private inner class OptionsAdapter :
        DIMBaseRecyclerAdapter<DIMMediaViewer.MenuOption, BaseViewHolder>(R.layout.di_item_menu_option) {
        override fun convert(helper: BaseViewHolder, item: DIMMediaViewer.MenuOption) {
            super.convert(helper, item)
            if (item is DIMMediaViewer.DynamicQRCodeMenuOption) {
                // The dynamic QR row passes actionTitleId straight to setText, while other rows
                // resolve it through getString first.
                helper.setVisible(R.id.progress_bar, isDetecting)
                    .setVisible(R.id.tv_content, !isDetecting)
                    .setText(R.id.tv_content, item.actionTitleId)
            } else {
                helper.setVisible(R.id.progress_bar, false)
                    .setVisible(R.id.tv_content, true)
                    .setText(R.id.tv_content, helper.itemView.context.getString(item.actionTitleId))
            }
        }
    }

    private fun startQRCodeDetect() {
        // Looked up again on every poll, so the index reflects the current list.
        val index = items.indexOfFirst { it.actionType == "qr_code" }
        // Non-image media, or no QR option, ends detection at once with no row change.
        if (mediaData is PreviewMediaData.Image && index != -1) {
            val result = mediaData.qrCode
            // A null result means decoding has not finished yet, so polling continues.
            if (result == null) {
                isDetecting = true
                mDetectCount++
                LogUtil.i("continue detect qr code:$mDetectCount")
                // isDetecting was just set to true, so in practice only the count decides this
                // branch.
                if (mDetectCount >= 6 && isDetecting) {
                    LogUtil.i("arrived max detect count:$mDetectCount")
                    items.removeAt(index)
                    mMenuAdapter.remove(index)
                    mHandler.removeCallbacksAndMessages(null)
                    return
                }
                if (isDetecting) {
                    mHandler.postDelayed({
                        startQRCodeDetect()
                    }, 500)
                }
            } else {
                LogUtil.i("stop detect qr code cause result:$result")
                // An empty result means no code was found, so the option is removed. A non-empty
                // one rebinds the row, which then shows its title because isDetecting is cleared
                // just below.
                if (result.isEmpty()) {
                    items.removeAt(index)
                    mMenuAdapter.remove(index)
                } else {
                    mMenuAdapter.notifyItemChanged(index)
                }
                isDetecting = false
                mHandler.removeCallbacksAndMessages(null)
            }
        } else {
            isDetecting = false
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    /*******************************************************************************************************************
     **************************************************** lifecycle *****************************************************
     *******************************************************************************************************************/

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Also covers teardown paths that never call dismiss, clearing any pending polls.
        mHandler.removeCallbacksAndMessages(null)
    }

}
