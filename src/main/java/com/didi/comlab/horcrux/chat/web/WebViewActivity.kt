/*
 * Shows a web page: reads the "web_url" and optional "web_headers" extras to build the view model,
 * and the back key walks page history before the activity closes. Destroying the activity also
 * closes the view model.
 */
package com.didi.comlab.horcrux.chat.web

import android.app.Activity
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityWebviewBinding

class WebViewActivity : HorcruxBaseActivity<HorcruxChatActivityWebviewBinding, WebViewViewModel>() {
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_webview

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityWebviewBinding): WebViewViewModel? {
        // With no "web_url" extra this returns null, so no view model exists and every null-safe
        // call below does nothing.
        return intent.getStringExtra("web_url")?.let { url ->
            val headers = intent.getSerializableExtra("web_headers") as? HashMap<String, String>
            WebViewViewModel(this, binding, url, headers)
        }
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    override fun onBackPressed() {
        if (viewModel?.canGoBack() == true) {
            viewModel?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel?.close()
    }
}
