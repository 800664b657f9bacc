/*
 * Backs the loading and delayed-post calls of IContext for one screen and keeps the latest
 * ProgressDialog in mLoadingDialog. showLoading closes any dialog still showing, then builds,
 * shows and stores a new spinner. dismissLoading closes the stored dialog. postDelay schedules
 * work on the binding's root view.
 */
package com.didi.comlab.horcrux.chat.mvvm.view

import android.app.ProgressDialog
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.R

class ContextHelper(val context: IContext, val binding: ViewDataBinding) {

    /**
     * Stays unset until the first showLoading, so each use checks isInitialized first.
     */
    private lateinit var mLoadingDialog: ProgressDialog

    fun showLoading(message: String?, cancelable: Boolean) {
        // No dialog is created while the activity is finishing; dismissal stops only once it is
        // destroyed.
        if (context.activity.isFinishing) return

        // Closing the previous dialog first keeps repeated calls from stacking spinners.
        if (this::mLoadingDialog.isInitialized) {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }

        val progressBar = ProgressDialog(context.getContext())
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressBar.setCancelable(cancelable)
        // One flag controls both the back press and taps outside the dialog.
        progressBar.setCanceledOnTouchOutside(cancelable)
        // A null message falls back to the shared loading text.
        progressBar.setMessage(message ?: progressBar.context.getString(R.string.horcrux_base_loading))
        progressBar.show()
        mLoadingDialog = progressBar
    }

    fun dismissLoading() {
        if (context.activity.isDestroyed) return
        if (this::mLoadingDialog.isInitialized) {
            if (mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }
    }

    fun postDelay(delayMillis: Long, block: () -> Unit) {
        // Posting through the root view runs block on that view's UI thread once delayMillis has
        // passed.
        binding.root.postDelayed(block, delayMillis)
    }
}
