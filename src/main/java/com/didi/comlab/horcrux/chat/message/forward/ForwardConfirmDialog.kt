/*
 * Builds and shows a confirmation dialog before forwarding, with an optional title, target avatar
 * and name, message content and confirm label. Callers fill the nested Builder, and build passes
 * every collected value to the private constructor. All view binding and click wiring happen once
 * in init, so nothing can be changed after build. show and dismiss both do nothing while the host
 * Activity is finishing or destroyed. Tapping confirm dismisses the dialog first and then runs the
 * callback.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.log.Herodotus

/**
 * 转发时 二次确认弹窗
 * */
class ForwardConfirmDialog private constructor(
    private val activity: Activity,
    title: String?,
    targetAvatarUrl: String?,
    targetName: String?,
    confirmText: String?,
    content: CharSequence?,
    maxLines: Int,
    onConfirmed: (() -> Unit)?
) {

    /**
     * Inflated without a parent because the AlertDialog below supplies the window; every view
     * lookup reads from this root.
     */
    private val mRootView: View =
        View.inflate(activity, R.layout.horcrux_chat_dialog_repost, null)

    private val tvTitle: TextView = mRootView.findViewById(R.id.item_title)
    private val ivTargetAvatar: ImageView = mRootView.findViewById(R.id.item_avatar)
    private val tvTargetName: TextView = mRootView.findViewById(R.id.item_author_name)
    private val tvContent: TextView = mRootView.findViewById(R.id.item_text)
    private val divider: View = mRootView.findViewById(R.id.divider2)
    private val btnCancel: TextView = mRootView.findViewById(R.id.item_cancel)
    private val btnConfirm: TextView = mRootView.findViewById(R.id.item_confirm)

    /**
     * Created eagerly but not displayed until show() is called; the inflated layout replaces the
     * default dialog body.
     */
    private val mDialog = AlertDialog.Builder(activity)
        .setView(mRootView)
        .create()

    init {
        // A null title leaves the text defined in the layout, while an empty string replaces it
        // with nothing.
        title?.let {
            tvTitle.text = it
        }

        // show gets false for a null or empty URL, but an empty non-null URL is still handed to
        // the loader while the view is hidden.
        ivTargetAvatar.show(!targetAvatarUrl.isNullOrEmpty())
        targetAvatarUrl?.let {
            ImageLoader.loadCircleImage(it, ivTargetAvatar)
        }

        tvTargetName.show(!targetName.isNullOrEmpty())
        targetName?.let {
            tvTargetName.text = it
        }

        // maxLines is applied only when content is non-null, and the divider below follows the
        // same non-empty test as the text.
        tvContent.show(!content.isNullOrEmpty())
        content?.let {
            tvContent.text = HorcruxParser.parseEmoji(activity, it)
            tvContent.maxLines = maxLines
        }

        divider.show(!content.isNullOrEmpty())

        confirmText?.let {
            btnConfirm.text = it
        }

        btnCancel.setOnClickListener {
            dismiss()
        }

        // dismiss runs before the callback; when the host Activity is finishing, dismiss only logs
        // a warning, yet the callback still runs.
        btnConfirm.setOnClickListener {
            dismiss()
            onConfirmed?.invoke()
        }
    }

    /**
     * Showing a dialog for a finishing or destroyed Activity can fail with a window token error,
     * so the call is dropped with a warning instead.
     */
    fun show() {
        if (activity.isFinishing || activity.isDestroyed) {
            Herodotus.w("Cannot show ForwardConfirmDialog, Host Activity is finished")
            return
        }

        mDialog.show()
    }

    fun dismiss() {
        if (activity.isFinishing || activity.isDestroyed) {
            Herodotus.w("Cannot dismiss ForwardConfirmDialog, Host Activity is finished")
            return
        }
        mDialog.dismiss()
    }

    /**
     * Each setter returns the same Builder, and a later call overwrites an earlier one; build can
     * be called again to make a separate dialog from the same values.
     */
    @Suppress("MemberVisibilityCanPrivate")
    class Builder(private val activity: Activity) {

        private var mTitle: String? = null

        private var mTargetAvatarUrl: String? = null

        private var mTargetName: String? = null

        private var mConfirmText: String? = null

        private var mContent: CharSequence? = null

        /**
         * Line limit for the content text when contentMaxLines is never called.
         */
        private var mContentMaxLines: Int = 3

        private var onConfirmed: (() -> Unit)? = null

        fun title(title: String?) = apply {
            mTitle = title
        }

        fun confirmText(confirmText: String?) = apply {
            mConfirmText = confirmText
        }

        fun targetAvatarUrl(targetAvatarUrl: String?) = apply {
            mTargetAvatarUrl = targetAvatarUrl
        }

        fun targetName(targetName: String?) = apply {
            mTargetName = targetName
        }

        fun content(content: CharSequence?) = apply {
            mContent = content
        }

        fun contentMaxLines(contentMaxLines: Int) = apply {
            mContentMaxLines = contentMaxLines
        }

        /**
         * Only one callback is kept; without one, confirm just closes the dialog.
         */
        fun onConfirmed(callback: () -> Unit) = apply {
            onConfirmed = callback
        }

        fun build(): ForwardConfirmDialog =
            ForwardConfirmDialog(
                activity,
                mTitle,
                mTargetAvatarUrl,
                mTargetName,
                mConfirmText,
                mContent,
                mContentMaxLines,
                onConfirmed
            )
    }
}
