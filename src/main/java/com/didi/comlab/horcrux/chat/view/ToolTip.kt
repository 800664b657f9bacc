/*
 * Shows a tooltip as a full-screen panel window added through WindowManager. The setters only
 * record options. The private showAt inflates the content, measures it, places it and an arrow
 * around an anchor point, and adds the window. The public show and showAt overloads differ only in
 * the screen rectangle they pass and in the lambda that turns that rectangle into the anchor
 * point. With a highlight view, the background becomes a darkened bitmap from
 * ImageUtil.takeScreenshot or system dimming, and the highlight view is laid over its rectangle.
 * showAt stores a one-shot closure that dismiss, the tip buttons, a background tap and the back
 * key all run.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.ImageUtil

class ToolTip {

    /**
     * Chooses the inflated layout and the arrow tint; TYPE_GRADIENT is the default.
     */
    private var mType: Int = TYPE_GRADIENT

    /**
     * Read only for TYPE_CUSTOM; 0 there falls back to the vertical layout.
     */
    private var mLayoutId = 0

    /**
     * Set only after a successful showAt adds the window; it is null before that and after
     * dismissal, so dismiss does nothing then.
     */
    private var mDismiss: (() -> Unit)? = null

    /**
     * Called after inflation but before measuring, so views it fills in count toward the measured
     * size.
     */
    private var mCreateListener: OnCreateListener? = null

    private var mDismissListener: (() -> Unit)? = null

    /**
     * Runs only for the tip_close button, after the normal dismissal and its dismiss listener.
     */
    private var mCloseListener: (() -> Unit)? = null

    /**
     * Puts the content above the anchor point with a down arrow; show also uses it to pick the
     * anchor's top edge instead of the bottom.
     */
    private var mPopupAbove = false

    /**
     * When false the window gets FLAG_NOT_FOCUSABLE, so it takes no key focus and DimmerView's
     * back-key handling does not apply.
     */
    private var mCancelable = true

    /**
     * Only consulted when a highlight view is given; it skips the screenshot and uses window
     * dimming.
     */
    private var mUseSysDim = false

    fun setPopupAbove(popupAbove: Boolean): ToolTip {
        mPopupAbove = popupAbove
        return this
    }

    fun setCancelable(cancelable: Boolean): ToolTip {
        mCancelable = cancelable
        return this
    }

    fun setType(type: Int): ToolTip {
        mType = type
        return this
    }

    fun setLayout(layoutResId: Int): ToolTip {
        mLayoutId = layoutResId
        return this
    }

    fun useSystemDimmer(useSystemDimmer: Boolean): ToolTip {
        mUseSysDim = useSystemDimmer
        return this
    }

    fun setCreateListener(listener: OnCreateListener): ToolTip {
        mCreateListener = listener
        return this
    }

    fun setDismissListener(listener: () -> Unit): ToolTip {
        mDismissListener = listener
        return this
    }

    fun setCloseListener(listener: () -> Unit): ToolTip {
        mCloseListener = listener
        return this
    }

    /**
     * Places the tip at the given (x, y), which are screen coordinates because the window fills
     * the screen from the top-left; the anchor supplies only the context and rectangle.
     */
    fun showAt(anchor: View, x: Int, y: Int): Boolean {
        return showAt(anchor, null, screenPosition(anchor)) {
            Point(x, y)
        }
    }

    /**
     * rc is in screen coordinates; the tip points at its bottom centre and the highlight view is
     * laid exactly over it.
     */
    fun showAt(anchor: View, highlightView: View, rc: Rect): Boolean {
        return showAt(anchor, highlightView, rc) {
            Point(rc.centerX(), rc.bottom)
        }
    }

    /**
     * offset is a fraction across the anchor's width: left 100, right 300 and offset 0.25 give x =
     * 100*0.75 + 300*0.25 = 150.
     */
    fun show(anchor: View, offset: Float = 0.5f, highlightView: View? = null): Boolean {
        return showAt(anchor, highlightView, screenPosition(anchor)) { rc ->
            Point((rc.left * (1 - offset) + rc.right * offset).toInt(), if (mPopupAbove) rc.top else rc.bottom)
        }
    }

    /**
     * Returns false without adding any window when the tip would run past the bottom of the
     * screen.
     */
    private fun showAt(anchor: View, highlightView: View?, rc: Rect, positionOf: (anchor: Rect) -> Point): Boolean {
        val context = anchor.context
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val resources = context.resources
        val metrics = resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        val highlighted = highlightView != null
        // Clickable so the full-screen root consumes touches instead of passing them to views
        // underneath.
        val root = DimmerView(context)
        root.isClickable = true
        val arrowView = ImageView(context).apply {
            setImageResource(if (mPopupAbove) R.drawable.tip_arrow_down else R.drawable.tip_arrow_up)
            setColorFilter(if (mType != TYPE_GRADIENT) Color.WHITE else if (mPopupAbove) 0xFFFEA662.toInt() else 0xFFFF8C4D.toInt())
        }
        // Density 3 gives 19*3+0.5 = 57 px wide and 7*3+0.5 = 21 px high.
        val arrowWidth = dp2px(19, metrics.density)
        val arrowHeight = dp2px(7, metrics.density)
        val content = LayoutInflater.from(context).inflate(when (mType) {
            TYPE_GRADIENT -> R.layout.tool_tip_gradient
            TYPE_HORIZONTAL -> R.layout.tool_tip_horizontal
            TYPE_CUSTOM -> if (mLayoutId == 0) R.layout.tool_tip_vertical else mLayoutId
            else -> R.layout.tool_tip_vertical
        }, root, false)
        // Shared by tip_button and, without a highlight, the background.
        val clickListener = View.OnClickListener { dismiss() }
        content.findViewById<View>(R.id.tip_button)?.setOnClickListener(clickListener)
        mCreateListener?.onViewCreated(this, content)
        val lp = content.layoutParams
        val mlp = lp as? ViewGroup.MarginLayoutParams
        val defaultMargin = dp2px(16, metrics.density)
        // Only margin params trigger measuring, with the width capped by the screen minus both
        // side margins; otherwise the content is not measured here and toolW/toolH keep whatever
        // was last measured, 0 for a fresh view.
        val margins = if (mlp != null) {
            content.measure(makeSpec(mlp.width, screenWidth - mlp.leftMargin - mlp.rightMargin),
                    makeSpec(mlp.height, screenHeight))
            Pair(mlp.leftMargin, mlp.rightMargin)
        } else {
            Pair(defaultMargin, defaultMargin)
        }
        val toolW = content.measuredWidth
        val toolH = content.measuredHeight
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val anchorPos = positionOf.invoke(rc)
        val padding = dp2px(10, metrics.density)
        // Centres the content on the anchor x and clamps it to the left margin: anchor x 50, toolW
        // 400 and margin 48 give max(50-200, 48) = 48.
        var toolL = (anchorPos.x - (toolW / 2)).coerceAtLeast(margins.first)
        if (mlp != null) {
            params.width = toolW
            params.height = mlp.height
            // A right overflow overrides the left clamp: screen 1080, toolW 400, margin 48 and
            // anchor x 1000 give 1000+200+48 > 1080, so toolL = 1080-400-48 = 632.
            if (toolW > 0 && anchorPos.x + (toolW / 2) + margins.second > screenWidth) {
                toolL = screenWidth - toolW - margins.second
            }
        }
        // Leaves arrowHeight plus padding between the anchor point and the content, on the side
        // chosen by mPopupAbove.
        val toolY = if (mPopupAbove) anchorPos.y - toolH - arrowHeight - padding else anchorPos.y + arrowHeight + padding
        // Only the bottom edge is checked: the anchor y when above, the content's bottom when
        // below; a top above 0 is not tested.
        if ((if (mPopupAbove) anchorPos.y else toolY + toolH) > screenHeight) {
            return false
        }

        // Margins act as absolute offsets inside the root.
        params.setMargins(toolL, toolY, 0, 0)
        root.addView(content, params)

        val arrowParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The arrow is centred on the anchor x inside the gap; below the anchor its top is at
        // y+padding and the content starts arrowHeight lower, so the two meet.
        arrowParams.setMargins(anchorPos.x - arrowWidth / 2, if (mPopupAbove) anchorPos.y - arrowHeight - padding else anchorPos.y + padding, 0, 0)
        root.addView(arrowView, arrowParams)

        // The highlight view is made clickable so taps on it are consumed by it rather than
        // reaching the root.
        highlightView?.let {
            it.isClickable = true
            val highlightParams = FrameLayout.LayoutParams(rc.width(), rc.height())
            highlightParams.setMargins(rc.left, rc.top, 0, 0)
            root.addView(it, highlightParams)
        }
        content.findViewById<View>(R.id.tip_close)?.setOnClickListener {
            dismiss()
            mCloseListener?.invoke()
        }
        // With a highlight, background taps do nothing; only the buttons and back dismiss.
        root.setOnClickListener(if (highlighted) null else clickListener)
        val wp = createWindowParams()
        val screenshot = if (highlighted) {
            if (mUseSysDim) {
                wp.flags = wp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                wp.dimAmount = 0.6f
                null
            } else {
                ImageUtil.takeScreenshot(anchor)?.also { bitmap ->
                    val p = Paint()
                    // Multiplying each channel by 0x55 (85 of 255) leaves about a third of the
                    // brightness; the bitmap is drawn onto itself.
                    p.colorFilter = LightingColorFilter(0x555555, 0)
                    Canvas(bitmap).drawBitmap(bitmap, Matrix(), p)
                } ?: run {
                    wp.flags = wp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                    wp.dimAmount = 0.6f
                    null
                }
            }
        } else {
            null
        }
        (screenshot?.let { BitmapDrawable(anchor.resources, it) } ?: ColorDrawable())
                .also { d ->
                    if (!mCancelable) {
                        wp.flags = wp.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    }
                    wp.format = d.opacity
                    root.setBackgroundDrawable(d)
                    // The window is added before mDismiss is assigned, so a dismiss before that
                    // point is a no-op.
                    windowManager.addView(root, wp)
                }
        // Dismissal removes the window and recycles the screenshot. The closure clears itself, so
        // calling dismiss a second time does nothing.
        mDismiss = {
            mDismiss = null
            windowManager.removeViewImmediate(root)
            screenshot?.recycle()
            mDismissListener?.invoke()
        }
        return true
    }

    fun dismiss() {
        mDismiss?.invoke()
    }

    @SuppressLint("RtlHardcoded")
    private fun createWindowParams(): WindowManager.LayoutParams {
        val wp = WindowManager.LayoutParams()
        wp.height = WindowManager.LayoutParams.MATCH_PARENT
        wp.width = WindowManager.LayoutParams.MATCH_PARENT
        wp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        wp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        wp.gravity = Gravity.LEFT or Gravity.TOP
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        return wp
    }

    interface OnCreateListener {
        fun onViewCreated(toolTip: ToolTip, toolView: View)
    }

    inner class DimmerView(context: Context) : FrameLayout(context) {
        /**
         * Back is tracked from its first down and dismisses on the matching, non-canceled up;
         * repeats and other keys go to the default dispatch.
         */
        override fun dispatchKeyEvent(event: KeyEvent): Boolean {
            if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    keyDispatcherState?.startTracking(event, this)
                    return true
                }
                if (event.action == KeyEvent.ACTION_UP) {
                    keyDispatcherState?.takeIf{ it.isTracking(event) && !event.isCanceled }?.let {
                        this@ToolTip.dismiss()
                        return true
                    }
                }
            }
            return super.dispatchKeyEvent(event)
        }
    }

    companion object {

        const val TYPE_GRADIENT = 0

        const val TYPE_HORIZONTAL = 1

        const val TYPE_VERTICAL = 2

        const val TYPE_CUSTOM = 3

        /**
         * Returns the view's on-screen bounds from getLocationOnScreen plus its current width and
         * height.
         */
        fun screenPosition(v: View): Rect {
            val loc = intArrayOf(0, 0)
            v.getLocationOnScreen(loc)
            return Rect(loc[0], loc[1], loc[0] + v.width, loc[1] + v.height)
        }

        /**
         * MATCH_PARENT measures exactly at the parent size, WRAP_CONTENT at most the parent size,
         * and any other value exactly at that size.
         */
        private fun makeSpec(size: Int, parentSize: Int): Int {
            return when (size) {
                ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY)
                ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.AT_MOST)
                else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
            }
        }

        /**
         * Rounds to nearest: density 2.625 and 16 dp give 42.5 which truncates to 42.
         */
        private fun dp2px(dp: Int, density: Float): Int {
            return (density * dp + 0.5f).toInt()
        }
    }
}
