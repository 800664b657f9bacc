/*
 * Shows and hides a single loading dialog for an IContext screen and schedules delayed work on the
 * binding's root view. showLoading first closes any dialog still showing, then opens a new one and
 * keeps it in mLoadingDialog, which dismissLoading later closes.
 */
package com.didi.comlab.horcrux.framework.view

import android.app.ProgressDialog

import androidx.databinding.ViewDataBinding

import com.didi.comlab.horcrux.framework.R
import com.didi.comlab.horcrux.framework.extension.activity

class ContextHelper(val context: IContext,
                    val binding: ViewDataBinding) {

    /**
     * Unset until the first showLoading, so calling dismissLoading before that does nothing.
     */
    private lateinit var mLoadingDialog: ProgressDialog

    fun showLoading(message: String?, cancelable: Boolean) {
        // A finishing activity can no longer show dialogs, so this call returns early; dismissal
        // only returns early once the activity is destroyed.
        if(context.activity.isFinishing) {
            return
        }
        if(::mLoadingDialog.isInitialized) {
            if(mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }
        ProgressDialog(context.getContext()).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            this.setCancelable(cancelable)
            this.setCanceledOnTouchOutside(cancelable)
            // A null message falls back to the framework's default loading text.
            this.setMessage(message ?: this.context.getString(R.string.horcrux_base_loading))
            show()
        }.run {
            mLoadingDialog = this
        }
    }

    fun dismissLoading() {
        if(context.activity.isDestroyed) {
            return
        }
        if(::mLoadingDialog.isInitialized) {
            if(mLoadingDialog.isShowing) {
                mLoadingDialog.dismiss()
            }
        }
    }

    fun postDelay(delay: Long, block: () -> Unit) {
        // The block runs on the UI thread after delay milliseconds, through the root view's
        // handler.
        binding.root.postDelayed({
            block()
        }, delay)
    }
}
