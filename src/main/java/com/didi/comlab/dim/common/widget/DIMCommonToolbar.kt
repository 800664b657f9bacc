/*
 * Builds a toolbar with an optional start slot, a centred title and an optional end slot, all
 * created as child views from styled attributes or later through setters. Colours resolve in
 * order: a built-in default, then the shared textColor attribute, then a per-slot attribute. Sizes
 * are kept in pixels and applied with COMPLEX_UNIT_PX. In each side slot a text view takes
 * precedence over an icon: attributes create the icon only when no text was created, and click
 * listeners go to the text view when it exists. The setters create a missing text view lazily,
 * using whatever colour and size fields hold at that moment.
 */
package com.didi.comlab.dim.common.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

class DIMCommonToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    /**
     * Horizontal padding of 16dp, converted to pixels once and applied to both sides of every
     * side-slot view; for example, at a density scale of 2 it is 32px.
     */
    private val mPadding = DensityUtil.dip2px(context, 16f)

    /**
     * Each view stays null until an attribute or setter creates it, which is why the setters and
     * listener methods below check for null.
     */
    private var mStartTextView: TextView? = null
    private var mTitleTextView: TextView? = null
    private var mEndTextView: TextView? = null
    private var mStartIconView: ImageView? = null
    private var mEndIconView: ImageView? = null

    /**
     * The three per-slot colours copy this default at construction time. A textColor attribute
     * read later updates allTextColor and all three slot colours.
     */
    private var allTextColor = ContextCompat.getColor(context, R.color.dim_widget_black6)
    private var mLeftTextColor: Int = allTextColor
    private var mRightTextColor: Int = allTextColor
    private var mTitleTextColor: Int = allTextColor
    /**
     * The defaults are converted from sp to pixels here because the text views are sized with
     * COMPLEX_UNIT_PX; with a scale of 2 and font scale 1, 16sp becomes 32px and 18sp becomes
     * 36px.
     */
    private var mLeftTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
    private var mRightTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics).toInt()
    private var mTitleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, resources.displayMetrics).toInt()

    /**
     * The start text and the start icon share this one params object; with no gravity, Toolbar
     * places the child on the start side.
     */
    private val startLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
    /**
     * Gravity.END puts the end text or end icon at the far side, and MATCH_PARENT height lets the
     * padded view fill the toolbar height.
     */
    private val endLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END)

    /**
     * The field initialisers above run before this block, so initViews sees the defaults and
     * overrides only what the attributes provide.
     */
    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Zeroing the content insets lets the start view sit at the edge, with its own mPadding as
        // the only gap.
        setContentInsetsRelative(0, 0)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DIMCommonToolbar)
        setBackgroundColor(if (typedArray.hasValue(R.styleable.DIMCommonToolbar_backgroundColor)) typedArray.getColor(R.styleable.DIMCommonToolbar_backgroundColor, resources.getColor(R.color.dim_widget_white)) else resources.getColor(R.color.dim_widget_white))
        // The shared colour is applied before the per-slot checks so they can override it; for
        // example, textColor red with leftTextColor blue gives a blue start text and red title and
        // end text.
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_textColor)) {
            allTextColor = typedArray.getColor(R.styleable.DIMCommonToolbar_textColor, ContextCompat.getColor(context, R.color.dim_widget_black6))
            mLeftTextColor = allTextColor
            mRightTextColor = allTextColor
            mTitleTextColor = allTextColor
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_leftTextColor)) {
            mLeftTextColor = typedArray.getColor(R.styleable.DIMCommonToolbar_leftTextColor, ContextCompat.getColor(context, R.color.dim_widget_black6))
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_rightTextColor)) {
            mRightTextColor = typedArray.getColor(R.styleable.DIMCommonToolbar_rightTextColor, ContextCompat.getColor(context, R.color.dim_widget_black6))
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_titleTextColor)) {
            mTitleTextColor = typedArray.getColor(R.styleable.DIMCommonToolbar_titleTextColor, ContextCompat.getColor(context, R.color.dim_widget_black6))
        }
        // Each size is replaced only when its attribute is present, so an absent attribute keeps
        // the sp default computed above.
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_leftTextSize)) {
            mLeftTextSize = typedArray.getDimensionPixelSize(R.styleable.DIMCommonToolbar_leftTextSize, 16)
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_rightTextSize)) {
            mRightTextSize = typedArray.getDimensionPixelSize(R.styleable.DIMCommonToolbar_rightTextSize, 16)
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_titleTextSize)) {
            mTitleTextSize = typedArray.getDimensionPixelSize(R.styleable.DIMCommonToolbar_titleTextSize, 18)
        }
        // The text is created before the icon check so that a start text suppresses the start
        // icon.
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_startText)) {
            val startText = typedArray.getString(R.styleable.DIMCommonToolbar_startText)
            initStartText(startText)
        }
        if (mStartTextView == null) {
            if (typedArray.hasValue(R.styleable.DIMCommonToolbar_startIcon)) {
                mStartIconView = ImageView(context)
                mStartIconView?.setImageDrawable(typedArray.getDrawable(R.styleable.DIMCommonToolbar_startIcon))
                mStartIconView?.setPadding(mPadding, 0, mPadding, 0)
                // The content description is set for accessibility services, using the back
                // string.
                mStartIconView?.contentDescription = context.getString(R.string.dim_widget_back)

                addView(mStartIconView, startLayoutParams)
            }
        }
        // The title is added with its own WRAP_CONTENT params and CENTER gravity, so it is centred
        // in the toolbar rather than placed after the start view.
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_titleText)) {
            val titleText = typedArray.getString(R.styleable.DIMCommonToolbar_titleText)
            initTitleText(titleText)
        }
        if (typedArray.hasValue(R.styleable.DIMCommonToolbar_endText)) {
            val endText = typedArray.getString(R.styleable.DIMCommonToolbar_endText)
            initEndText(endText)
        }
        if (mEndTextView == null) {
            if (typedArray.hasValue(R.styleable.DIMCommonToolbar_endIcon)) {
                mEndIconView = ImageView(context)
                mEndIconView?.setImageDrawable(typedArray.getDrawable(R.styleable.DIMCommonToolbar_endIcon))
                mEndIconView?.setPadding(mPadding, 0, mPadding, 0)

                addView(mEndIconView, endLayoutParams)
            }
        }
        // Recycled only after the last read, because the array cannot be read once recycled.
        typedArray.recycle()
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
     */
    fun setBG(@ColorRes colorRes: Int) {
        this.setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    ///////////////////////////////////////////////////////////////////////////
    // Text
    ///////////////////////////////////////////////////////////////////////////

    private fun initStartText(startText: String?) {
        // The text view is built with the current mLeftTextSize and mLeftTextColor, so later
        // changes to those fields do not reach a view that already exists.
        mStartTextView = TextView(context)
        mStartTextView?.setSingleLine()
        mStartTextView?.gravity = Gravity.CENTER
        mStartTextView?.text = startText
        mStartTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize.toFloat())
        mStartTextView?.setTextColor(mLeftTextColor)
        mStartTextView?.setPadding(mPadding, 0, mPadding, 0)
        addView(mStartTextView, startLayoutParams)
    }

    private fun initTitleText(titleText: String?) {
        mTitleTextView = TextView(context)
        mTitleTextView?.setSingleLine()
        // A single line with a middle ellipsis keeps both the start and the end of a long title
        // visible.
        mTitleTextView?.ellipsize = TextUtils.TruncateAt.MIDDLE
        mTitleTextView?.gravity = Gravity.CENTER
        mTitleTextView?.text = titleText
        mTitleTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize.toFloat())
        mTitleTextView?.setTextColor(mTitleTextColor)
        // Caps the title at half the screen width, for example 540px on a 1080px screen, leaving
        // room for the side slots.
        mTitleTextView?.maxWidth = DensityUtil.getScreenWidthInPx(mTitleTextView!!.context) / 2
        addView(mTitleTextView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun initEndText(endText: String?) {
        mEndTextView = TextView(context)
        mEndTextView?.setSingleLine()
        mEndTextView?.gravity = Gravity.CENTER
        mEndTextView?.text = endText
        mEndTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize.toFloat())
        mEndTextView?.setTextColor(mRightTextColor)
        mEndTextView?.setPadding(mPadding, 0, mPadding, 0)

        addView(mEndTextView, endLayoutParams)
    }

    /**
     * The first call creates the view; if a start icon already exists it stays, and the new text
     * then receives listeners set later.
     */
    fun setStartText(text: String) {
        if (mStartTextView == null) {
            initStartText(text)
        } else {
            mStartTextView?.text = text
        }
    }

    /**
     * Creates the title on first use, so a toolbar without a titleText attribute can still get
     * one.
     */
    fun setTitleText(text: String) {
        if (mTitleTextView == null) {
            initTitleText(text)
        } else {
            mTitleTextView?.text = text
        }
    }

    /**
     * Like the other setters, this only changes the text of an existing view and does not reapply
     * the size or colour.
     */
    fun setEndText(text: String) {
        if (mEndTextView == null) {
            initEndText(text)
        } else {
            mEndTextView?.text = text

        }
    }

    /**
     * Returns false when no end text view exists.
     */
    fun getEndTextEnable(): Boolean = mEndTextView?.isEnabled ?: false

    /**
     * Does nothing when there is no end text view; a disabled view is shown in dim_widget_grey4.
     */
    fun setEndTextEnable(isEnable: Boolean) {
        mEndTextView?.isEnabled = isEnable
        // Enabling restores mRightTextColor, so a custom right text colour survives a disable and
        // re-enable cycle.
        val color =
                if (isEnable) mRightTextColor else context.resources.getColor(R.color.dim_widget_grey4)
        mEndTextView?.setTextColor(color)
    }

    /**
     * Takes View visibility constants and does nothing when no end icon was created.
     */
    fun setEndIconVisibility(visibility: Int) {
        if (mEndIconView != null) {
            mEndIconView?.visibility = visibility
        }
    }

    fun setEndTextViewVisible(visibility: Int) {
        if (mEndTextView != null) {
            mEndTextView?.visibility = visibility
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener
    ///////////////////////////////////////////////////////////////////////////

    fun setOnStartClickListener(onClickListener: OnClickListener) {
        // The text view wins over the icon, and nothing happens when neither exists; a later
        // setStartText does not carry over a listener set now.
        if (mStartTextView != null) {
            mStartTextView?.setOnClickListener(onClickListener)
        } else if (mStartIconView != null) {
            mStartIconView?.setOnClickListener(onClickListener)
        }
    }

    fun setOnEndClickListener(onClickListener: OnClickListener) {
        // The end listener follows the same rule as the start one: the text view first, then the
        // icon.
        if (mEndTextView != null) {
            mEndTextView?.setOnClickListener(onClickListener)
        } else if (mEndIconView != null) {
            mEndIconView?.setOnClickListener(onClickListener)
        }
    }

    /**
     * Removes the view from the toolbar, while mStartIconView still refers to it afterwards.
     */
    fun removeStartIconView() {
        removeView(mStartIconView)
    }

    fun addStartIconView(resId:Int, onClickListener: OnClickListener) {
        // Builds a new icon and adds it at the start without removing the one the field held, so
        // call removeStartIconView first when replacing it.
        mStartIconView = ImageView(context)
        mStartIconView?.setImageDrawable(mStartIconView!!.context.getDrawable(resId))
        mStartIconView?.setPadding(mPadding, 0, mPadding, 0)
        mStartIconView?.contentDescription = mStartIconView!!.context.getString(R.string.dim_widget_back)

        // The listener is attached here directly, so this icon does not depend on
        // setOnStartClickListener, which prefers a start text view when one exists.
        mStartIconView?.setOnClickListener(onClickListener)
        addView(mStartIconView, startLayoutParams)
    }
}
