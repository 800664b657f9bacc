/*
 * Builds a configurable alert dialog. The nested Builder gathers an optional title, content,
 * colors, input-field settings, button texts and callbacks, and build() passes the Builder to the
 * dialog. The dialog's init inflates the data-bound layout, applies the two cancel flags and calls
 * bindData, which copies each Builder value onto its view once. When the dialog is attached to a
 * window, the window is stretched to the width DensityUtil.getScreenWidthInPx returns, its height
 * wraps the content and its decor padding is removed.
 */
package com.didi.comlab.dim.common.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.didi.comlab.dim.common.widget.databinding.DialogCommonBinding

class DIMCommonAlertDialog(private val builder: Builder) :
    Dialog(builder.context, R.style.CommonAlertDialog) {
    /**
     * Assigned first in init, before bindData reads it.
     */
    private lateinit var binding: DialogCommonBinding

    init {
        // The layout is inflated with no parent and attach=false, so setContentView on the next
        // line is what attaches it.
        binding = DataBindingUtil.inflate<DialogCommonBinding>(LayoutInflater.from(context), R.layout.dialog_common, null, false)
        setContentView(binding.root)

        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.cancelableOnTouchOutSize)

        bindData()
    }

    private fun bindData() {
        // A null or empty title hides the view instead of showing blank space. Content and the two
        // buttons follow the same rule.
        if (builder.title.isNullOrEmpty()) {
            binding.tvTitle.visibility = View.GONE
        } else {
            binding.tvTitle.text = builder.title
        }

        if (builder.content.isNullOrEmpty()) {
            binding.tvContent.visibility = View.GONE
        } else {
            binding.tvContent.text = builder.content
        }

        // Color.parseColor throws IllegalArgumentException on strings it cannot parse. Only an
        // empty string is skipped, so a value such as "#FF0000" works but a malformed one crashes
        // the constructor.
        builder.contentTextColor?.let {
            if (it.isNotEmpty()) {
                val color = Color.parseColor(it)
                binding.tvContent.setTextColor(color)
            }
        }

        binding.etContent.visibility = if (builder.editModel) View.VISIBLE else View.GONE
        // The hint is set even when the input is hidden.
        binding.etContent.hint = builder.hint
        // 非必选的,需要限制长度的
        if (builder.editMaxLength >= 0) {
            binding.etContent.filters = arrayOf(InputFilter.LengthFilter(builder.editMaxLength))
        }

        // The divider is hidden whenever either button is missing. With one button, that button
        // takes the full-width background; with two, each takes its left or right variant.
        if (builder.leftButtonText.isNullOrEmpty()) {
            binding.tvLeft.visibility = View.GONE
            binding.viewVerticalLine.visibility = View.GONE
        } else {
            binding.tvLeft.text = builder.leftButtonText
            // The dialog is dismissed before the callback runs. The listener is read from the
            // Builder at click time, not when the dialog is bound.
            binding.tvLeft.setOnClickListener { v ->
                dismiss()
                builder.leftButtonClickListener?.onClick(v)
            }

            if (builder.rightButtonText.isNullOrEmpty()) {
                binding.tvLeft.setBackgroundResource(R.drawable.bg_common_dialog_button)
            } else {
                binding.tvLeft.setBackgroundResource(R.drawable.bg_common_dialog_left_button)
            }
        }

        if (builder.rightButtonText.isNullOrEmpty()) {
            binding.tvRight.visibility = View.GONE
            binding.viewVerticalLine.visibility = View.GONE
        } else {
            binding.tvRight.text = builder.rightButtonText
            binding.tvRight.setOnClickListener { v ->
                dismiss()
                builder.rightButtonClickListener?.onClick(v)
            }

            if (builder.leftButtonText.isNullOrEmpty()) {
                binding.tvRight.setBackgroundResource(R.drawable.bg_common_dialog_button)
            } else {
                binding.tvRight.setBackgroundResource(R.drawable.bg_common_dialog_right_button)
            }
        }

        builder.rightTextColor?.let {
            if (it.isNotEmpty()) {
                val color = Color.parseColor(it)
                binding.tvRight.setTextColor(color)
            }
        }

        builder.leftTextColor?.let {
            if (it.isNotEmpty()) {
                val color = Color.parseColor(it)
                binding.tvLeft.setTextColor(color)
            }
        }
    }

    /**
     * Window attributes are adjusted here, after attachment. If the window is null, every step is
     * skipped.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val window = this.window
        val lp = window?.attributes
        lp?.let {
            lp.x = 0
            lp.y = 0
            lp.width = DensityUtil.getScreenWidthInPx(context)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        // The modified attributes must be assigned back to the window to take effect.
        window?.attributes = lp
        window?.decorView?.setPadding(0, 0, 0, 0)
    }

    class Builder(val context: Context) {
        internal var title: String? = null
        internal var content: String? = null
        internal var contentTextColor: String? = null
        internal var hint: String? = null
        internal var leftButtonText: String? = null
        internal var rightButtonText: String? = null
        internal var leftTextColor: String? = null
        internal var rightTextColor: String? = null
        internal var editModel: Boolean = false
        /**
         * A value of -1 or any negative number means no length limit.
         */
        internal var editMaxLength: Int = -1
        internal var leftButtonClickListener: View.OnClickListener? = null
        internal var rightButtonClickListener: View.OnClickListener? = null

        internal var cancelable = true
        internal var cancelableOnTouchOutSize = true

        fun title(title: String) = apply { this.title = title }
        fun title(resId: Int) = apply { title = context.getString(resId) }

        fun content(content: String) = apply { this.content = content }
        fun content(resId: Int) = apply { content = context.getString(resId) }

        fun leftTextColor(color: String) = apply { this.leftTextColor = color }

        fun rightTextColor(color: String) = apply { this.rightTextColor = color }

        fun contentTextColor(color: String) = apply { this.contentTextColor = color }

        fun editMode(editModel: Boolean) = apply { this.editModel = editModel }
        fun editMaxLength(editMaxLength: Int) = apply { this.editMaxLength = editMaxLength }
        fun hint(hint: String) = apply { this.hint = hint }
        fun hint(resId: Int) = apply { this.hint = context.getString(resId) }
        fun leftButtonText(text: String) = apply { this.leftButtonText = text }
        fun leftButtonText(resId: Int) = apply { this.leftButtonText = context.getString(resId) }
        fun rightButtonText(text: String) = apply { this.rightButtonText = text }
        fun rightButtonText(resId: Int) = apply { this.rightButtonText = context.getString(resId) }
        /**
         * The left callback ignores the clicked view, while the right callback receives it.
         */
        fun leftButtonClickCallback(callback: () -> Unit) =
            apply { this.leftButtonClickListener = View.OnClickListener { callback.invoke() } }

        fun rightButtonClickCallback(callback: (v: View) -> Unit) =
            apply { this.rightButtonClickListener = View.OnClickListener { callback.invoke(it) } }

        // Default is true
        fun cancelable(cancelable: Boolean) =
            apply { this.cancelable = cancelable }

        /**
         * Defaults to true. When false, a touch outside the dialog does not dismiss it, although
         * the back key can still cancel it if cancelable is true.
         */
        fun cancelableOnTouchOutSize(cancelableOnTouchOutSize: Boolean) =
            apply { this.cancelableOnTouchOutSize = cancelableOnTouchOutSize }

        /**
         * Creates the dialog and binds it, but does not show it. The caller must call show().
         */
        fun build() = DIMCommonAlertDialog(this)
    }
}
