/*
 * Shows a tip in a full-width popup with a top or bottom arrow, either pinned to an edge of a root
 * view's window or dropped below an anchor view. The constructor inflates the layout once; each
 * show call rebinds the text, click handlers and arrow placement on the same views before showing,
 * so one instance can be reused. Taps go through the overridden dismiss, and the dismiss listener
 * from the last show call runs its callback.
 */
package com.didi.comlab.horcrux.chat.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.show

class CommonTipPopupWindow(private val activity: Activity) : PopupWindow() {

    private val mContainerView: View =
            LayoutInflater.from(activity).inflate(R.layout.horcrux_chat_view_common_tip_popup, null, false)

    private val mTvContent: TextView = mContainerView.findViewById(R.id.tv_content)

    private val mCloseIb: ImageView = mContainerView.findViewById(R.id.ib_close)

    private val mTopArrow: ImageView = mContainerView.findViewById(R.id.iv_arrow_top)

    private val mBottomArrow: ImageView = mContainerView.findViewById(R.id.iv_arrow_bottom)

    private val mContentContainer: ConstraintLayout = mContainerView.findViewById(R.id.cl_content)

    init {
        contentView = mContainerView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        // A transparent drawable keeps the window itself invisible, so only the layout's own
        // backgrounds are drawn.
        setBackgroundDrawable(ColorDrawable(0))
    }

    fun showByRootView(
        content: CharSequence,
        rootView: View,
        isBottom: Boolean,
        arrowZ: Float = 0.1f,
        showY: Int = 0,
        closeCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null,
        contentZ: Float = 0f
    ) {
        // A finishing activity or an already visible popup makes the call a no-op, so new content
        // passed while showing is ignored.
        if (activity.isFinishing || isShowing) return

        mTvContent.text = content

        // A content tap dismisses, which also fires the dismiss listener below, and then calls
        // closeCallback.
        mContainerView.setOnClickListener {
            dismiss()
            closeCallback?.invoke()
        }

        setOnDismissListener { dismissCallback?.invoke() }

        // The arrow pointing away from the tip is hidden and the other one shown again, so a
        // reused instance does not keep an arrow hidden by an earlier show.
        if (isBottom) {
            mBottomArrow.show(false)
        } else {
            mTopArrow.show(false)
        }

        // isBottom true pins the popup to the top edge of rootView's window with the top arrow;
        // false pins it to the bottom edge with the bottom arrow. showY offsets from that edge.
        val gravity = if (isBottom) Gravity.TOP else Gravity.BOTTOM
        val arrowView = if (isBottom) mTopArrow else mBottomArrow

        arrowView.setOnClickListener {
            dismiss()
        }

        // Horizontal bias runs from 0 (start) to 1 (end) inside the constraint layout, so the
        // default arrowZ of 0.1 puts the arrow near the start and contentZ 0 aligns the content to
        // the start.
        mContentContainer.setBackgroundResource(if (isBottom) R.drawable.bg_common_tip_popup_bottom else R.drawable.bg_common_tip_popup_top)

        (mContentContainer.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = contentZ

        (arrowView.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = arrowZ
        arrowView.show(true)

        showAtLocation(rootView, gravity, 0, showY)
    }

    fun showByAnchorView(
        content: CharSequence,
        anchorView: View,
        arrowZ: Float = 0.1f,
        closeCallback: (() -> Unit)? = null,
        dismissCallback: (() -> Unit)? = null
    ) {
        if (activity.isFinishing || isShowing) return

        mTvContent.text = content

        mContainerView.setOnClickListener {
            dismiss()
            closeCallback?.invoke()
        }

        // An arrow tap only dismisses, so just dismissCallback runs.
        mTopArrow.setOnClickListener {
            dismiss()
        }

        setOnDismissListener { dismissCallback?.invoke() }

        mBottomArrow.show(false)

        (mTopArrow.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = arrowZ
        mTopArrow.show(true)

        // Dropped below the anchor, so only the top arrow is used; its horizontal bias places it along the
        // content.
        showAsDropDown(anchorView)
    }

    override fun dismiss() {
        // Skipping dismiss when the popup is not showing leaves nothing to tear down.
        if (!isShowing) return

        super.dismiss()
    }
}
