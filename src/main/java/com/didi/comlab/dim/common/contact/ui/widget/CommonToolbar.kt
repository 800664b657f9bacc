/*
 * White toolbar with zero content insets whose start, title and end children are built from XML
 * attributes or from later setter calls. At inflation, each side slot gets text if its text
 * attribute is present and an icon only when it is not. The title is centered, single-line,
 * ellipsized in the middle and capped at half the screen width. The text setters create their view
 * on first call and only retarget its text afterwards. Click listeners go to a side's text view
 * when one exists, otherwise to its icon.
 */
package com.didi.comlab.dim.common.contact.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.didi.comlab.dim.common.contact.R
import com.didi.comlab.dim.common.contact.util.DensityUtil

class CommonToolbar(context: Context,
                    attrs: AttributeSet? = null
) : Toolbar(context, attrs) {

    private var mStartTextView: TextView? = null
    private var mTitleTextView: TextView? = null
    private var mEndTextView: TextView? = null
    private var mStartIconView: ImageView? = null
    private var mEndIconView: ImageView? = null
    /**
     * Horizontal padding for the side text and icon views, from DensityUtil.dip2px with 16.
     */
    private val mPadding = DensityUtil.dip2px(context,16f)
    private val allTextColor = ContextCompat.getColor(context, R.color.black)
    /**
     * Full height, wrap width; the start one has no gravity, the end one is pinned to END.
     */
    private val startLayoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY)
    private val endLayoutParams = Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.MATCH_PARENT, Gravity.END)


    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        setContentInsetsRelative(0,0)
        // The typed array is read in full and recycled before initViews returns, so no attribute
        // can be read later.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonToolbar)

        //start view
        if (ta.hasValue(R.styleable.CommonToolbar_startText)) {
            initStartText(ta.getString(R.styleable.CommonToolbar_startText))
        }
        // An icon is built only when no start text was created just above.
        if (mStartTextView == null && ta.hasValue(R.styleable.CommonToolbar_startIcon)) {
            val iv = ImageView(context)
            iv.setImageDrawable(ta.getDrawable(R.styleable.CommonToolbar_startIcon))
            iv.setPadding(mPadding, 0, mPadding, 0)
            mStartIconView = iv
            addView(iv, startLayoutParams)
        }

        //title view
        if (ta.hasValue(R.styleable.CommonToolbar_titleText)) {
            initTitleText(ta.getString(R.styleable.CommonToolbar_titleText))
        }

        //end view
        if (ta.hasValue(R.styleable.CommonToolbar_endText)) {
            initEndText(ta.getString(R.styleable.CommonToolbar_endText))
        }
        // The end icon follows the same rule: only without end text.
        if (mEndTextView == null && ta.hasValue(R.styleable.CommonToolbar_endIcon)) {
            val iv = ImageView(context)
            iv.setImageDrawable(ta.getDrawable(R.styleable.CommonToolbar_endIcon))
            iv.setPadding(mPadding, 0, mPadding, 0)
            mEndIconView = iv
            addView(iv, endLayoutParams)
        }
        ta.recycle()
    }

    fun setBG(color: Int) {
        setBackgroundColor(ContextCompat.getColor(context, color))
    }

    private fun initStartText(text: String?) {
        val tv = TextView(context)
        tv.setSingleLine()
        tv.gravity = Gravity.CENTER
        tv.text = text
        tv.setTextSize(16f)
        tv.setTextColor(allTextColor)
        tv.setPadding(mPadding, 0, mPadding, 0)
        mStartTextView = tv
        addView(tv, startLayoutParams)
    }

    private fun initTitleText(text: String?) {
        val tv = TextView(context)
        tv.setSingleLine()
        tv.ellipsize = TextUtils.TruncateAt.MIDDLE
        tv.gravity = Gravity.CENTER
        tv.text = text
        tv.setTextSize(18f)
        tv.setTextColor(allTextColor)
        // For example, a reported screen width of 1080 px caps the title at 540 px.
        tv.maxWidth = DensityUtil.getScreenWidthInPx(tv.context)/2
        mTitleTextView = tv
        addView(tv, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private fun initEndText(text: String?) {
        val tv = TextView(context)
        tv.setSingleLine()
        tv.gravity = Gravity.CENTER
        tv.text = text
        tv.setTextSize(16f)
        tv.setTextColor(allTextColor)
        tv.setPadding(mPadding, 0, mPadding, 0)
        mEndTextView = tv
        addView(tv, endLayoutParams)
    }

    fun setStartText(text: String) {
        // The first call builds and adds the view; later calls only change its text.
        if(mStartTextView == null) {
            initStartText(text)
        } else {
            mStartTextView?.text = text
        }
    }

    fun setTitleText(text: String) {
        if(mTitleTextView == null) {
            initTitleText(text)
        } else {
            mTitleTextView?.text = text
        }
    }

    fun setEndText(text: String) {
        if(mEndTextView == null) {
            initEndText(text)
        } else {
            mEndTextView?.text = text
        }
    }

    /**
     * 设置右文本是否可点击
     */
    fun setEndTextEnable(isEnable : Boolean){
        mEndTextView?.isEnabled = isEnable

        // The text color signals the state: black when enabled, gray when disabled.
        val currentTextColor = if (isEnable) {
            context.resources.getColor(R.color.black)
        } else {
            context.resources.getColor(R.color.gray)
        }
        mEndTextView?.setTextColor(currentTextColor)
    }

    /**
     * 获取右文本是否可点击
     */
    fun getEndTextEnable(): Boolean{
        // Reports false when no end text view exists.
        return mEndTextView?.isEnabled?: false
    }

    /**
     * 设置右文本的显示状态
     */
    fun setEndTextViewVisible(visible : Int){
        mEndTextView?.visibility = visible
    }

    fun setOnStartClickListener(listener: View.OnClickListener) {
        // Once a start text view exists, the listener goes to it rather than the icon; with
        // neither view, the listener is dropped.
        if(mStartTextView != null) {
            mStartTextView?.setOnClickListener(listener)
        } else {
            if(mStartIconView != null) mStartIconView?.setOnClickListener(listener)
        }
    }

    fun setOnEndClickListener(listener: View.OnClickListener) {
        // The end side follows the same order: the text view, then the icon, otherwise nothing.
        if(mEndTextView != null) {
            mEndTextView?.setOnClickListener(listener)
        } else {
            if(mEndIconView != null) mEndIconView?.setOnClickListener(listener)
        }
    }
}
