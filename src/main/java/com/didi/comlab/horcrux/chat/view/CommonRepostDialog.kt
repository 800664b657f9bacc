/*
 * Shows a repost confirmation dialog built from a Builder that collects an optional title,
 * content, avatar, author name, input flag and confirm callback. The layout is inflated and
 * wrapped in an AlertDialog when build() creates the instance, but the builder's values are copied
 * onto the views only when show() runs. Confirm passes the typed text to the callback and then
 * closes the dialog.
 */
package com.didi.comlab.horcrux.chat.view

import android.app.Activity
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatDialogCommonRepostBinding
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show

class CommonRepostDialog(private val builder: Builder) {

    /**
     * Inflated with no parent, so the root joins a window only through setView on the dialog
     * below.
     */
    private val mBinding: HorcruxChatDialogCommonRepostBinding =
            DataBindingUtil.inflate(
                    LayoutInflater.from(builder.activity),
                    R.layout.horcrux_chat_dialog_common_repost,
                    null,
                    false)

    private val mDialog: AlertDialog =
            AlertDialog.Builder(builder.activity).setView(mBinding.root).create()

    class Builder(val activity: Activity) {

        internal var title: String? = null
        internal var content: String? = null
        internal var avatar: String? = null
        internal var authorName: String? = null
        internal var confirmClickListener: ((content: String) -> Unit)? = null
        // Nullable but starts as false, and bindRepostData treats null the same as false.
        internal var inputEnable: Boolean? = false

        fun title(title: String?) = apply { this.title = title }
        fun content(content: String?) = apply { this.content = content }
        fun avatar(avatar: String?) = apply { this.avatar = avatar }
        fun authorName(name: String?) = apply { this.authorName = name }
        fun inputEnable(enable: Boolean) = apply { this.inputEnable = enable }
        fun confirmClickListener(callback: (content: String) -> Unit) = apply {
            confirmClickListener = callback
        }

        fun build(): CommonRepostDialog {
            return CommonRepostDialog(this)
        }
    }

    /**
     * Each field is applied only when non-null, so a missing value keeps whatever the layout
     * defines. This runs on every show(), so views and listeners are set again each time.
     */
    private fun bindRepostData() {
        builder.title?.let { mBinding.tvTitle.text = it }
        builder.avatar?.let { ImageLoader.loadCircleImage(it, mBinding.ivAvatar) }
        builder.authorName?.let { mBinding.tvAuthorName.text = it }
        builder.content?.let { mBinding.tvContent.text = it }

        mBinding.etInput.show(builder.inputEnable ?: false)

        mBinding.tvCancel.setOnClickListener { mDialog.dismiss() }

        // The text is read even when the input is hidden, so the callback then receives whatever
        // the field holds, such as an empty string. The dialog is dismissed after the callback,
        // and also when no callback was given.
        mBinding.tvConfirm.setOnClickListener {
            val content = mBinding.etInput.text.toString()
            builder.confirmClickListener?.invoke(content)
            mDialog.dismiss()
        }
    }

    fun show(){
        bindRepostData()
        mDialog.show()
    }
}
