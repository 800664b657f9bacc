/*
 * Builds a toolbar from views created in code: a start text or start icon, a centered title, and
 * an end text or end icon. These come from styled attributes at inflation or are added later
 * through setters. initViews reads the attributes in order and builds each view with the same init
 * helpers the setters use. Where a side has text, its icon is not created from attributes, and
 * click listeners go to the text view when present, otherwise to the icon.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil

class CommonToolbar(context: Context, attrs: AttributeSet? = null) : Toolbar(context, attrs) {

    private var mStartTextView: TextView? = null

    private var mStartIconView: ImageView? = null

    private var mTitleTextView: TextView? = null

    private var mEndTextView: TextView? = null

    private var mEndIconView: ImageView? = null

    /**
     * 16dp converted to pixels, used as horizontal padding on start and end views.
     */
    private val mPadding = DensityUtil.dip2px(context, 16f)

    /**
     * Defaults to grey1; only the textColor attribute in initViews replaces it.
     */
    private var allTextColor = ContextCompat.getColor(context, R.color.horcrux_chat_grey1)

    /**
     * One instance is shared by the start text and any start icon; with no horizontal gravity,
     * Toolbar places them at the start.
     */
    private val startLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)

    private val endLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END)

    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Removing the default content insets lets the start view sit at the edge, with its own
        // padding giving the spacing.
        setContentInsetsRelative(0, 0)
        val arr = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar)
        val bgColor = if (arr.hasValue(R.styleable.CommonToolbar_backgroundColor))
            arr.getColor(R.styleable.CommonToolbar_backgroundColor, resources.getColor(R.color.horcrux_chat_white))
        else
            resources.getColor(R.color.horcrux_chat_white)
        setBackgroundColor(bgColor)

        // Must come before the text views below, since each one takes allTextColor when it is
        // created.
        if (arr.hasValue(R.styleable.CommonToolbar_textColor)) {
            allTextColor = arr.getColor(R.styleable.CommonToolbar_textColor, ContextCompat.getColor(context, R.color.horcrux_chat_grey1))
        }

        if (arr.hasValue(R.styleable.CommonToolbar_startText)) {
            val startText = arr.getString(R.styleable.CommonToolbar_startText)
            initStartText(startText)
        }

        // Start text takes precedence, so the start icon attribute is ignored when start text was
        // set; the icon carries the back content description.
        if (mStartTextView == null && arr.hasValue(R.styleable.CommonToolbar_startIcon)) {
            val iconView = ImageView(context)
            iconView.setImageDrawable(arr.getDrawable(R.styleable.CommonToolbar_startIcon))
            iconView.setPadding(mPadding, 0, mPadding, 0)
            iconView.contentDescription = context.getString(R.string.horcrux_chat_toolbar_back)
            mStartIconView = iconView
            addView(mStartIconView, startLayoutParams)
        }

        if (arr.hasValue(R.styleable.CommonToolbar_titleText)) {
            val startText = arr.getString(R.styleable.CommonToolbar_titleText)
            initTitleText(startText)
        }

        if (arr.hasValue(R.styleable.CommonToolbar_endText)) {
            val startText = arr.getString(R.styleable.CommonToolbar_endText)
            initEndText(startText)
        }

        // The end side follows the same precedence; the end icon gets no content description.
        if (mEndTextView == null && arr.hasValue(R.styleable.CommonToolbar_endIcon)) {
            val iconView = ImageView(context)
            iconView.setImageDrawable(arr.getDrawable(R.styleable.CommonToolbar_endIcon))
            iconView.setPadding(mPadding, 0, mPadding, 0)
            mEndIconView = iconView
            addView(mEndIconView, endLayoutParams)
        }

        arr.recycle()
    }

    /**
     * Takes a color resource id, resolved here, not a color value.
     */
    fun setBG(color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    private fun initStartText(startText: String) {
        val startTextView = TextView(context)
        startTextView.isSingleLine = true
        startTextView.gravity = Gravity.CENTER
        startTextView.text = startText
        startTextView.textSize = 16f
        startTextView.setTextColor(allTextColor)
        startTextView.setPadding(mPadding, 0, mPadding, 0)
        mStartTextView = startTextView
        addView(mStartTextView, startLayoutParams)
    }

    private fun initTitleText(startText: String) {
        val titleTextView = TextView(context)
        titleTextView.isSingleLine = true
        titleTextView.ellipsize = TextUtils.TruncateAt.MIDDLE
        titleTextView.gravity = Gravity.CENTER
        titleTextView.text = startText
        titleTextView.textSize = 18f
        titleTextView.setTextColor(allTextColor)
        // The maximum width is half the screen in pixels; a longer title is cut in the middle with
        // an ellipsis.
        titleTextView.maxWidth = DensityUtil.getScreenWidthInPx(titleTextView.context) / 2
        mTitleTextView = titleTextView
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(mTitleTextView, layoutParams)
    }

    private fun initEndText(endText: String) {
        val endTextView = TextView(context)
        endTextView.isSingleLine = true
        endTextView.gravity = Gravity.CENTER
        endTextView.text = endText
        endTextView.textSize = 16f
        endTextView.setTextColor(allTextColor)
        endTextView.setPadding(mPadding, 0, mPadding, 0)
        mEndTextView = endTextView
        addView(mEndTextView, endLayoutParams)
    }

    /**
     * The first call creates and adds the view, and later calls only replace the text;
     * setTitleText and setEndText follow the same pattern.
     */
    fun setStartText(startText: String) {
        if (mStartTextView == null) {
            initStartText(startText)
        } else if (mStartTextView!= null){
            mStartTextView!!.text = startText
        }
    }

    fun setTitleText(startText: String){
        if (mTitleTextView == null) {
            initTitleText(startText)
        } else if (mTitleTextView != null) {
            mTitleTextView!!.text = startText
        }
    }

    fun setEndText(endText: String) {
        if (mEndTextView == null) {
            initEndText(endText)
        } else if (mEndTextView != null) {
            mEndTextView!!.text = endText
        }
    }

    /**
     * The color switches between grey1 when enabled and grey4 when disabled, replacing
     * allTextColor; with no end text view, nothing changes.
     */
    fun setEndTextEnable(isShowEnable: Boolean) {
        mEndTextView?.isEnabled = isShowEnable
        val endColorText = if (isShowEnable) context.resources.getColor(R.color.horcrux_chat_grey1) else context.resources.getColor(R.color.horcrux_chat_grey4)
        mEndTextView?.setTextColor(endColorText)
    }

    /**
     * Reports false when no end text view exists.
     */
    fun getEndTextEnable(): Boolean{
        return mEndTextView?.isEnabled ?: false
    }

    fun setEndIconVisibility(visibility: Int){
        mEndIconView?.visibility = visibility
    }

    fun setEndTextViewVisible(visibility: Int) {
        mEndTextView?.visibility = visibility
    }

    /**
     * The listener goes to whichever start view exists now; a view created later doesn't receive
     * it, and with neither view the call does nothing.
     */
    fun setOnStartClickListener(listener: View.OnClickListener) {
        if (mStartTextView != null) {
            mStartTextView!!.setOnClickListener(listener)
        } else {
            mStartIconView?.setOnClickListener(listener)
        }
    }

    /**
     * The end text or end icon follows the same rule.
     */
    fun setOnEndClickListener(listener: View.OnClickListener) {
        if (mEndTextView != null) {
            mEndTextView!!.setOnClickListener(listener)
        } else {
            mEndIconView?.setOnClickListener(listener)
        }
    }

    /**
     * Only detaches the view; mStartIconView still holds it.
     */
    fun removeStartIconView() {
        this.removeView(mStartIconView)
    }

    /**
     * Each call adds a new icon and points mStartIconView at it; any earlier icon stays unless
     * removeStartIconView ran first.
     */
    fun addStartIconView(iconId: Int, listener: View.OnClickListener) {
        val iconView = ImageView(context)
        iconView.setImageDrawable(iconView.context.getDrawable(iconId))
        iconView.setPadding(mPadding, 0, mPadding, 0)
        iconView.contentDescription = iconView.context.getString(R.string.horcrux_chat_toolbar_back)
        mStartIconView = iconView
        mStartIconView?.setOnClickListener(listener)
        addView(mStartIconView, startLayoutParams)
    }
}
