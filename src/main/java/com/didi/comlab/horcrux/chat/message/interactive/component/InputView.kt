/*
 * Renders one text-entry field of an interactive message and edits its value in a bottom sheet.
 * renderComponent fills the row's label and hint, shows any starting value and reports it to
 * mListener, or hides the row but still reports the value. Tapping the row calls show, which
 * builds the sheet and its EditText from cate, min and max, keeps a live character count and
 * submits through done. mContent is the shared value: renderComponent seeds it, show starts the
 * editor and the preview from it, and the done callback overwrites it.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class InputView : CommonComponent<InteractiveAction.Input>(R.layout.horcrux_chat_item_interaction_input){

    private lateinit var mContentView: TextView
    private lateinit var mDividerView: View
    private lateinit var mLabelView: TextView
    private lateinit var mGoneLabel:View
    /**
     * Last accepted value, empty until a starting value or a submitted edit sets it.
     */
    private var mContent: String = ""

    override fun initViews(view: View) {
        mContentView = view.findViewById(R.id.tv_content)
        mLabelView = view.findViewById(R.id.tv_label)
        mDividerView = view.findViewById(R.id.view_divider)
        mLabelView.setDynamicTextSize(12)
        mContentView.setDynamicTextSize(14)
        mGoneLabel = view.findViewById(R.id.gone_label)
    }

    override fun isInteractive(): Boolean {
        return true
    }

    /**
     * Known cate values; null or blank cate is treated as TEXT, and any other unknown value also
     * gets single-line text input.
     */
    companion object {
        private const val TEXT = "text"
        private const val NUMBER = "number"
        private const val TEXT_AREA = "textarea"
    }

    override fun renderComponent(data: InteractiveAction.Input) {
        // A hidden field sets up no label, hint or click, but still reports a non-null value, so
        // it contributes data to the listener.
        if (data.hidden == true) {
            mView?.visibility = GONE
            data.value?.let { mListener?.onDataChange(data.name, it) }
            return
        }
        val label = data.label
        mLabelView.text = label
        mGoneLabel.visibility = if (label.isNullOrBlank()) GONE else VISIBLE
        val sb = StringBuilder()
        // A null or false required puts the optional marker before the hint text. For example,
        // required=false with placeholder "Name" gives the optional string followed by "Name".
        if (data.required == null || data.required != true) {
            sb.append(context.getString(R.string.horcrux_chat_optional))
        }
        if (data.placeholder.isNullOrEmpty()) {
            sb.append(context.getString(R.string.horcrux_chat_please_input))
        } else {
            sb.append(data.placeholder)
        }
        mContentView.hint = sb
        // Only a non-empty value seeds mContent and is reported; null or "" leaves mContent as it
        // was.
        data.value?.let { value ->
            if (value.isNotEmpty()) {
                mContent = value
                mContentView.text = mContent
                mListener?.onDataChange(data.name, mContent)
            }
        }
        mView?.setOnClickListener {
            show(context, data) {
                mContent = it
                mContentView.text = it
                mListener?.onDataChange(data.name, it)
            }
        }
    }

    /**
     * Builds and shows the editing sheet; listener receives the submitted text only when done
     * accepts it.
     */
    private fun show(context: Context, input: InteractiveAction.Input, listener: (String) -> Unit) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_interaction_input_bottom_seet_view, null)
        val tvTitle = contentView.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = if (input.label.isNullOrBlank()) "" else input.label
        // Bounds default to 0 and 200 characters when the action leaves them unset.
        val min = input.min ?: 0
        val max = input.max ?: 200
        val etInput = contentView.findViewById<EditText>(R.id.et_input)
        val sb = StringBuilder()
        if (input.placeholder.isNullOrEmpty()) {
            sb.append(context.getString(R.string.horcrux_chat_please_input))
        } else {
            sb.append(input.placeholder)
        }

        // input.min is non-null here, because min > 0 can only come from it.
        if (min > 0) {
            sb.append(context.getString(R.string.horcrux_chat_at_least_characters, input.min))
        }
        etInput.hint = sb

        val cate = if (input.cate.isNullOrBlank()) {
            TEXT
        } else {
            input.cate!!
        }
        // textarea allows unlimited lines; every other cate is single-line with a Done key,
        // numeric only for NUMBER.
        if (cate == TEXT_AREA) {
            etInput.maxLines = Integer.MAX_VALUE
        } else {
            etInput.maxLines = 1
            etInput.imeOptions = EditorInfo.IME_ACTION_DONE
            etInput.inputType = if (cate == NUMBER) {
                InputType.TYPE_CLASS_NUMBER
            } else {
                InputType.TYPE_CLASS_TEXT
            }
        }
        etInput.setText(mContent)
        etInput.setSelection(mContent.length)
        etInput.requestFocus()
        // While a finger is down, the parent is asked not to intercept, so drags scroll the text
        // instead of the sheet; returning false keeps normal EditText handling.
        etInput.setOnTouchListener { v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
            false
        }

        // Sets only the starting colour; the enabled state of tv_done is changed only by the
        // watcher below.
        if (mContent.length >= min) {
            contentView.findViewById<TextView>(R.id.tv_done).setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey1))
        }

        // Read-only mode sizes the sheet to the screen, hides the count and done button, and shows
        // mContent in a scrolling preview 725dp − 60dp = 665dp tall.
        if(input.readonly == true) {
            val screenHeightInPx = DensityUtil.getScreenHeightInPx(context)
            val screenWidthInPx = DensityUtil.getScreenWidthInPx(context)
            contentView.layoutParams = FrameLayout.LayoutParams(screenWidthInPx, screenHeightInPx)
            contentView.findViewById<TextView>(R.id.tv_count).visibility = GONE
            contentView.findViewById<TextView>(R.id.tv_done).visibility = GONE
            contentView.findViewById<NestedScrollView>(R.id.sv_preview).visibility = VISIBLE
            val dip2px = DensityUtil.dip2px(context, 60F)
            contentView.findViewById<NestedScrollView>(R.id.sv_preview).layoutParams.height = DensityUtil.dip2px(context, 725F) - dip2px

            contentView.findViewById<TextView>(R.id.tv_preview).text = mContent
        }
        val tvCount = contentView.findViewById<TextView>(R.id.tv_count)
        // The initial count uses the untrimmed mContent, e.g. "12/200".
        tvCount.text = String.format("%d/%d", mContent.length, max)
        // inputValue is what tv_done submits; without any edit it is the trimmed mContent.
        var inputValue = mContent.trim()
        etInput.addTextChangedListener(object : TextWatcherHelper() {
            override fun afterTextChanged(s: Editable?) {
                inputValue = s.toString().trim()
                val length = inputValue.length
                val tvCount = contentView.findViewById<TextView>(R.id.tv_count)
                tvCount.text = String.format("%d/%d", length, max)
                // With min=2 and max=200, a trimmed length of 1 disables tv_done and greys it, and
                // a length of 5 enables it again.
                if (min > length || max < length) {
                    contentView.findViewById<TextView>(R.id.tv_done).isEnabled = false
                    contentView.findViewById<TextView>(R.id.tv_done)
                            .setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey4))
                } else {
                    contentView.findViewById<TextView>(R.id.tv_done).isEnabled = true
                    contentView.findViewById<TextView>(R.id.tv_done)
                            .setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey1))
                }
            }
        })
        // The Done key is consumed without submitting; only tv_done calls done.
        etInput.setOnEditorActionListener { _, actionId, _ ->
            actionId == EditorInfo.IME_ACTION_DONE
        }
        val dialog = BottomSheetDialog(context, R.style.HorcruxChatDialogStyle)
        contentView.findViewById<TextView>(R.id.tv_done).setOnClickListener { done(dialog, inputValue, min, listener) }
        dialog.setContentView(contentView)
        // The sheet container is made transparent before showing. Read-only sheets peek at 497dp
        // and are 725dp tall at the bottom; otherwise the keyboard is opened for etInput.
        dialog.window?.let { window ->
            val bottom = window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            (contentView.parent as View).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            dialog.show()
            if(input.readonly == true) {
                val behavior = BottomSheetBehavior.from(bottom)
                behavior.peekHeight = DensityUtil.dip2px(context, 497F)

                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 725F))
                window.setGravity(Gravity.BOTTOM)
            } else {
                KeyboardUtil.showSoftKeyboard(context, etInput)
            }
        }
    }

    /**
     * Returns false and keeps the dialog open when s is shorter than min, e.g. "ab" with min=3
     * shows a toast. Otherwise it passes s, or "" if blank, to listener, dismisses and returns
     * true.
     */
    private fun done(dialog: BottomSheetDialog, s: String, min: Int, listener: (String) -> Unit): Boolean {
        return if ((s.length < min)) {
            Toast.makeText(context, context.getString(R.string.horcrux_chat_at_least_characters, min), Toast.LENGTH_SHORT).show()
            false
        } else {
            listener.invoke(if (s.isBlank()) "" else s)
            dialog.dismiss()
            true
        }
    }
}
