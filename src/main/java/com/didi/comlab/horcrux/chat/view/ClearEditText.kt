/*
 * Text field that shows a tinted clear icon at its right end while it has focus and holds text,
 * and empties itself when that icon is pressed. The icon comes from the clearImage styleable
 * attribute during init. It is tinted with the hint colour and sized square from its intrinsic
 * height. Visibility is toggled by swapping the icon into the right compound drawable slot. Focus
 * changes and the view's own TextWatcher callbacks keep that visibility in step, and onTouchEvent
 * compares the touch x against the icon's area.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DensityUtil

class ClearEditText(context: Context, attrs: AttributeSet): AppCompatEditText(context, attrs), TextWatcher {

    /**
     * Extra 30dp margin, in pixels, to the left of the icon where move events are swallowed,
     * widening the area beyond the icon itself.
     */
    private var safeArea: Int = 0
    private lateinit var clearIcon: Drawable

    init {
        this.safeArea = DensityUtil.dip2px(context, 30f)
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HorcruxClearEditText)
        val clearImageId = ta.getResourceId(R.styleable.HorcruxClearEditText_clearImage, R.drawable.ic_cancel_white)
        ta.recycle()
        setClearIcon(clearImageId)
        setClearIconVisible(false)
        addTextChangedListener(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The field takes focus as soon as it is inflated.
        requestFocus()
    }

    fun setClearIcon(iconId: Int) {
        val drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconId)!!)
        DrawableCompat.setTint(drawable, currentHintTextColor)
        this.clearIcon = drawable
        this.clearIcon.setBounds(0, 0, clearIcon.intrinsicHeight, clearIcon.intrinsicHeight)
    }

    private fun setClearIconVisible(isVisible: Boolean) {
        // onTouchEvent checks this visibility flag, so it has to match whether the icon is
        // attached.
        this.clearIcon.setVisible(isVisible, false)
        val compoundDrawables = getCompoundDrawables()
        val right = if (isVisible) this.clearIcon else null
        // Only the right slot is replaced; the left, top and bottom drawables are kept.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], right, compoundDrawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clearing the text also fires onTextChanged, which hides the icon while focused.
                // Returning false on the down event stops the rest of this gesture from reaching
                // the view, so it does not move the cursor.
                if (clearIcon.isVisible && x > (width - paddingRight) - clearIcon.intrinsicWidth) {
                    setText("")
                    return false
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (clearIcon.isVisible && x > (width - paddingRight - clearIcon.intrinsicWidth - this.safeArea)) {
                    return false
                }
            }
        }

        return super.onTouchEvent(event)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            // Empty or null text keeps the icon hidden when focus arrives.
            setClearIconVisible(getText()?.isNotEmpty() ?: false)
        }
        else {
            setClearIconVisible(false)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        super.onTextChanged(s, start, before, count)
        if (this.isFocused) {
            setClearIconVisible(s != null && s.isNotEmpty())
        }
    }

    override fun afterTextChanged(s: Editable?) { }

}
