/*
 * Lets the user drag the first child up or down to dismiss a media preview. Once a single-finger
 * vertical move passes three times the touch slop, and the listener does not report image scaling,
 * the layout takes over the gesture. The child then follows the finger while the black background
 * fades. On release, a drag beyond a quarter of the screen height calls onExist. A shorter drag
 * calls onResetState and animates the child back, using mLastAlphaFactor to restore the fade
 * smoothly.
 */
package com.didi.comlab.dim.common.imagepicker.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

import com.didi.comlab.dim.common.imagepicker.utils.ColorsUtil
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil

class MediaPreviewDragLayout : FrameLayout {
    private val mTouchSlop: Int
    private var mDownY = 0F
    private var mLastAlphaFactor = 1f
    /**
     * Set in onFinishInflate from child 0, so the layout must be inflated with at least one child
     * before any touch arrives.
     */
    private lateinit var mFirstChildView: View

    var listener: OnPreviewListener? = null
    
    /**
     * A quarter of the screen height in pixels; for example, a 2400 px screen gives a 600 px
     * dismiss threshold.
     */
    private val maxTranslationY: Float

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val configuration = ViewConfiguration.get(context)
        mTouchSlop = configuration.scaledTouchSlop
        maxTranslationY = DensityUtil.getScreenHeightInPx(context) / 4F
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        mFirstChildView = getChildAt(0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) {
            return super.onInterceptTouchEvent(ev)
        }

        when (ev.actionMasked and ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Recorded here because, once the gesture is intercepted, only later events reach
                // onTouchEvent, so this down position is the drag origin.
                mDownY = ev.rawY
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                // Small moves, pinches and moves while the image is scaling stay with the child; a
                // null listener counts as not scaling, so the drag is taken.
                return if (Math.abs(ev.rawY - mDownY) < 3 * mTouchSlop) {
                    false
                } else if (ev.pointerCount > 1) {
                    false
                } else {
                    listener?.isImageScaling() != true
                }
            }

            else -> {}
        }
        return false
    }

    /**
     * Returns true for every action, so the layout keeps receiving the rest of the gesture once it
     * holds it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return super.onTouchEvent(event)
        }
        when (event.actionMasked and event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = event.rawY
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                onFingerActionMove(event)
                return true
            }

            MotionEvent.ACTION_UP -> {
                onFingerActionUp()
                return true
            }

            else -> {
                return true
            }
        }
    }

    private fun onFingerActionUp() {
        if (Math.abs(mFirstChildView.translationY) > maxTranslationY) {
            listener?.onExist()
        } else {
            listener?.onResetState()
            mFirstChildView.animate().
                    translationY(0f).
                    setDuration(280).
                    setUpdateListener {
                        // Moves the fade from the last drag value back to 1: with mLastAlphaFactor
                        // 0.6, halfway through gives 0.5 × 0.4 + 0.6 = 0.8.
                        val factor = it.animatedFraction * (1 - mLastAlphaFactor) + mLastAlphaFactor
                        setBackgroundColor(ColorsUtil.caculateAlphaBackgroudValue(Color.BLACK, factor))
                    }.setInterpolator(AccelerateDecelerateInterpolator()).start()
        }
    }

    private fun onFingerActionMove(event: MotionEvent) {
        val offsetY = event.rawY - mDownY
        mFirstChildView.translationY = offsetY
        listener?.onTranslationYChange(offsetY)
        // The fade shrinks with drag distance relative to this layout's height: 500 px on a 2000
        // px layout gives 0.75.
        val factor = 1 - Math.abs(offsetY / height.toFloat())
        mLastAlphaFactor = if (Math.abs(factor) > 1f) {
            1f
        } else {
            factor
        }
        setBackgroundColor(ColorsUtil.caculateAlphaBackgroudValue(Color.BLACK, mLastAlphaFactor))
    }

    interface OnPreviewListener {
        fun onResetState()

        fun onExist()

        fun isImageScaling(): Boolean

        fun onTranslationYChange(translationY: Float)
    }
}
