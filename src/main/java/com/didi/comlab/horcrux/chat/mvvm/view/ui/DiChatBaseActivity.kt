package com.didi.comlab.horcrux.chat.mvvm.view.ui

import android.app.ProgressDialog
import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.base.R

/**
 * Activity base over DiChatLifecycleActivity: binds getLayoutId() as the content view, then lets
 * the subclass set up its views and add its view models.
 */
abstract class DiChatBaseActivity<B : ViewDataBinding> : DiChatLifecycleActivity<B>() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun initViews(savedInstanceState: Bundle?)

    abstract fun initViewModel(savedInstanceState: Bundle?)

    private var mLoadingDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        initViews(savedInstanceState)
        initViewModel(savedInstanceState)
    }

    /** One loading dialog at a time; a finishing activity shows none. */
    override fun showLoading(message: String?, cancelable: Boolean) {
        if (isFinishing) return
        mLoadingDialog?.dismiss()
        mLoadingDialog = ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(cancelable)
            setMessage(message ?: getString(R.string.horcrux_base_loading))
            show()
        }
    }

    override fun dismissLoading() {
        mLoadingDialog?.dismiss()
    }

    override fun onDestroy() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        super.onDestroy()
    }

    override fun postDelay(delayMillis: Long, block: () -> Unit) {
        binding.root.postDelayed({ block() }, delayMillis)
    }
}
