/*
 * A Toolbar that builds optional start, title and end children from XML attributes when
 * constructed, and lets callers create or update them later. The start and end slots each hold a
 * text or an icon. A text from the attributes wins, and the icon is then skipped. The set*Text
 * methods create the text view on their first call and only change its text after that. Click
 * listeners go to the start or end text when it exists, otherwise to the icon, so they must be set
 * after the views are created.
 */
package com.didichuxing.contactcore.ui.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.didichuxing.contactcore.R
import com.didichuxing.contactcore.util.DisplayUtil

class CommonToolbar(context: Context, set: AttributeSet? = null) : Toolbar(context, set) {

    private var startTextView: TextView? = null
    private var startIcon: ImageView? = null
    private var titleTextView: TextView? = null
    private var endTextView: TextView? = null
    private var endIcon: ImageView? = null
    /**
     * 16dp in pixels, used as left and right padding on the start and end views to widen them.
     */
    private val horizontalPadding = DisplayUtil.dpToPx(context, 16f)

    private val textColor = ContextCompat.getColor(context, R.color.black)

    /**
     * One instance shared by whichever start view is added. Toolbar places a child with no
     * horizontal gravity at its start edge.
     */
    private val startLayoutParams = Toolbar.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT,
        Gravity.NO_GRAVITY
    )

    /**
     * END gravity makes Toolbar lay the child out against its end edge.
     */
    private val endLayoutParams = Toolbar.LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT,
        Gravity.END
    )

    /**
     * Runs after the property initializers above, so padding, color and layout params are ready
     * when setupAttributes uses them.
     */
    init {
        setupAttributes(context, set)
    }

    private fun setupAttributes(context: Context, set: AttributeSet?) {
        val defaultBackgroundColor = ContextCompat.getColor(context, R.color.white)
        setBackgroundColor(defaultBackgroundColor)
        // Removes Toolbar's default content insets so the start view sits flush with the edge.
        setContentInsetsRelative(0, 0)

        val typedArray = context.obtainStyledAttributes(set, R.styleable.CommonToolbar)
        if (typedArray.hasValue(R.styleable.CommonToolbar_startText)) {
            // 创建能够点击的Start文字
            createStartText(typedArray.getString(R.styleable.CommonToolbar_startText).orEmpty())
        }

        // The startTextView check makes the text take precedence: with both startText and
        // startIcon set, only the text is shown.
        if (startTextView == null && typedArray.hasValue(R.styleable.CommonToolbar_startIcon)) {
            // 创建Start Icon
            startIcon = ImageView(context).apply {
                setImageDrawable(typedArray.getDrawable(R.styleable.CommonToolbar_startIcon))
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                // ImageView has no addView, so this call goes to the toolbar and adds the icon as
                // its child.
                addView(this, startLayoutParams)
            }
        }

        if (typedArray.hasValue(R.styleable.CommonToolbar_titleText)) {
            createTitleText(typedArray.getString(R.styleable.CommonToolbar_titleText).orEmpty())
        }

        if (typedArray.hasValue(R.styleable.CommonToolbar_endText)) {
            // 创建能够点击的End文字
            createEndText(typedArray.getString(R.styleable.CommonToolbar_endText).orEmpty())
        }

        // Same precedence as the start slot: an end text suppresses the end icon.
        if (endTextView == null && typedArray.hasValue(R.styleable.CommonToolbar_endIcon)) {
            // 创建End Icon
            endIcon = ImageView(context).apply {
                setImageDrawable(typedArray.getDrawable(R.styleable.CommonToolbar_endIcon))
                setPadding(horizontalPadding, 0, horizontalPadding, 0)
                addView(this, endLayoutParams)
            }
        }
        // Must come after every read, including the getDrawable calls above.
        typedArray.recycle()
    }

    /**
     * Takes a color resource id, not a color int, and resolves it through ContextCompat.
     */
    fun setBG(colorRes: Int) {
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
    }

    private fun createStartText(text: String) {
        startTextView = TextView(context).apply {
            setSingleLine()
            gravity = Gravity.CENTER
            setText(text)
            textSize = 16f
            setTextColor(textColor)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            addView(this, startLayoutParams)
        }
    }

    private fun createTitleText(text: String) {
        titleTextView = TextView(context).apply {
            setSingleLine()
            ellipsize = TextUtils.TruncateAt.MIDDLE
            gravity = Gravity.CENTER
            setText(text)
            textSize = 18f
            setTextColor(textColor)
            // Caps the centered title at half the screen width. For example, a 1080px screen
            // allows at most 540px, and longer text is cut in the middle.
            maxWidth = DisplayUtil.getScreenWidth(context) / 2
            addView(
                this, LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
    }

    private fun createEndText(text: String) {
        endTextView = TextView(context).apply {
            setSingleLine()
            gravity = Gravity.CENTER
            setText(text)
            textSize = 16f
            setTextColor(textColor)
            setPadding(horizontalPadding, 0, horizontalPadding, 0)
            addView(this, endLayoutParams)
        }
    }

    /**
     * The first call creates and adds the view. Later calls only replace its text. setTitleText
     * and setEndText follow the same pattern.
     */
    fun setStartText(text: String) {
        if (startTextView == null) {
            createStartText(text)
        } else {
            startTextView?.text = text
        }
    }

    fun setTitleText(text: String) {
        if (titleTextView == null) {
            createTitleText(text)
        } else {
            titleTextView?.text = text
        }
    }

    fun setEndText(text: String) {
        if (endTextView == null) {
            createEndText(text)
        } else {
            endTextView?.text = text
        }
    }


    /**
     * Sets the enabled state and the color together: black when enabled, gray when disabled. Does
     * nothing visible if no end text exists.
     */
    fun setEndTextEnable(enable: Boolean) {
        endTextView?.let {
            it.isEnabled = enable
        }

        val color = if (enable) {
            context.resources.getColor(R.color.black)
        } else {
            context.resources.getColor(R.color.gray)
        }
        endTextView?.let {
            it.setTextColor(color)
        }
    }

    /**
     * Reports false when there is no end text view.
     */
    fun getEndTextEnable(): Boolean {
        return endTextView?.isEnabled ?: false
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE, and is ignored
     * without an end text.
     */
    fun setEndTextViewVisible(visible: Int) {
        endTextView?.let {
            it.visibility = visible
        }
    }

    /**
     * The early return gives the text view priority over the icon. With neither present, the
     * listener is dropped. A text view created later does not receive it.
     */
    fun setOnStartClickListener(listener: OnClickListener) {
        startTextView?.let {
            it.setOnClickListener(listener)
            return
        }

        startIcon?.let {
            it.setOnClickListener(listener)
            return
        }
    }

    /**
     * Same priority as the start slot: end text first, then end icon, otherwise nothing.
     */
    fun setOnEndClickListener(listener: OnClickListener) {
        endTextView?.let {
            it.setOnClickListener(listener)
            return
        }

        endIcon?.let {
            it.setOnClickListener(listener)
            return
        }
    }
}
