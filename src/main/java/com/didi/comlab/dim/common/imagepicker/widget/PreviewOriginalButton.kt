/*
 * Implements a show-original control. Tapping the text enters loading, disables the text, shows 0%
 * and notifies the listener; tapping cancel notifies the listener and resets the control.
 * resetState and updateProgress post their work to the view's message queue, so updates run on the
 * UI thread in the order they were posted.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.utils.show

class PreviewOriginalButton : FrameLayout {

    private val mTvContent: TextView
    private val mBtnCancel: ImageButton
    /**
     * True from a content tap until a posted reset runs; while it is false, updateProgress resets
     * the control instead of showing a number.
     */
    private var isLoading = false
    var onStateChangeListener: OnStateChangeListener? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val view = LayoutInflater.from(context).inflate(R.layout.di_view_show_original, this, true)
        mTvContent = view.findViewById(R.id.tvContent)
        mBtnCancel = view.findViewById(R.id.ibCancel)

        mBtnCancel.setOnClickListener {
            onStateChangeListener?.onClickCancel()
            resetState()
        }
        mTvContent.setOnClickListener {
            isLoading = true
            mTvContent.isEnabled = false
            mBtnCancel.show(true)
            updateProgress(0)
            onStateChangeListener?.onClickContent()
        }
    }

    fun resetState() = post {
        isLoading = false
        mTvContent.isEnabled = true
        mTvContent.setText(R.string.di_show_original)
        mBtnCancel.show(false)
    }

    /**
     * Ignored while the control is gone. While loading, 45 shows "45%", and any value above 99
     * hides the control and resets it; after that, further updates are dropped until the control
     * is visible again.
     */
    fun updateProgress(progress: Int) = post {
        if (visibility == View.GONE) {
            return@post
        }
        if (!isLoading) {
            resetState()
        } else {
            mTvContent.text = "$progress%"
            if (progress > 99) {
                visibility = View.GONE
                resetState()
            }
        }
    }

    interface OnStateChangeListener {
        fun onClickContent()

        fun onClickCancel()
    }
}
