/*
 * Shows a full-width tip bubble with text and an arrow, inflated once from one layout. The init
 * block sets the window up once. Each show method then resets the text, listeners, arrow
 * visibility and arrow bias before displaying, so one instance can be reused with new settings.
 * showByRootView places the bubble at the top or bottom of the root view's window, and
 * showByAnchorView drops it below an anchor view.
 */
package com.didi.comlab.voip.voip.view

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.didi.comlab.voip.R

class CommonTipPopupWindow(activity: Activity) : PopupWindow() {

  private val mContainerView =
    LayoutInflater.from(activity).inflate(R.layout.horcrux_voip_view_common_tip_popup, null, false)

  private val mTvContent = mContainerView.findViewById<TextView>(R.id.tv_content)
  private val mCloseIb = mContainerView.findViewById<ImageButton>(R.id.ib_close)
  private val mTopArrow = mContainerView.findViewById<ImageView>(R.id.iv_arrow_top)
  private val mBottomArrow = mContainerView.findViewById<ImageView>(R.id.iv_arrow_bottom)
  private val mContentContainer = mContainerView.findViewById<ConstraintLayout>(R.id.cl_content)

  init {
    contentView = mContainerView
    width = FrameLayout.LayoutParams.MATCH_PARENT
    height = FrameLayout.LayoutParams.WRAP_CONTENT
    // A background drawable is set, even a transparent one, so that touches outside the window
    // dismiss it.
    isOutsideTouchable = true
    isFocusable = true
    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
  }

  @Suppress("LongParameterList")
  fun showByRootView(
    text: CharSequence,
    rootView: View,
    isUp: Boolean,
    around: Float = 0.9f,
    marginTop: Int = 0,
    closeCallback: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null,
    parentAround: Float = 0f
  ) {
    mTvContent.text = text
    // dismiss() already triggers the dismiss listener, so dismissCallback runs before
    // closeCallback on a tap.
    mContainerView.setOnClickListener {
      dismiss()
      closeCallback?.invoke()
    }
    setOnDismissListener {
      dismissCallback?.invoke()
    }
    // A previous call may have hidden either arrow, so the unused arrow is hidden and the chosen
    // one is made visible again.
    val gravity: Int
    val arrow: ImageView
    if (isUp) {
      mBottomArrow.visibility = View.GONE
      arrow = mTopArrow
      gravity = Gravity.TOP
    } else {
      mTopArrow.visibility = View.GONE
      arrow = mBottomArrow
      gravity = Gravity.BOTTOM
    }
    // bias values place the content block and the arrow inside the popup layout
    (mContentContainer.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = parentAround
    (arrow.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = around
    arrow.visibility = View.VISIBLE
    // With BOTTOM gravity, the y offset marginTop lifts the popup up from the bottom edge instead
    // of pushing it down.
    showAtLocation(rootView, gravity, 0, marginTop)
  }

  fun showByAnchorView(
    text: CharSequence,
    anchorView: View,
    around: Float = 0.1f,
    closeCallback: (() -> Unit)? = null,
    dismissCallback: (() -> Unit)? = null
  ) {
    mTvContent.text = text
    mContainerView.setOnClickListener {
      dismiss()
      closeCallback?.invoke()
    }
    setOnDismissListener {
      dismissCallback?.invoke()
    }
    mBottomArrow.visibility = View.GONE
    (mTopArrow.layoutParams as ConstraintLayout.LayoutParams).horizontalBias = around
    mTopArrow.visibility = View.VISIBLE
    // The window drops below the anchor, so only the top arrow is used. The default bias of 0.1
    // puts the arrow near the left side.
    showAsDropDown(anchorView)
  }
}
