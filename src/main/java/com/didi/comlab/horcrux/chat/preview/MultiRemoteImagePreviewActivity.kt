/*
 * Full-screen host for the remote image preview. HorcruxBaseActivity receives its view model from
 * initViewModel, which delegates to MultiRemoteImagePreviewViewModel.newInstance with this
 * activity and its binding. The full-screen flag is set after super.onCreate and removed again in
 * finish. getLoadingTargetView returns null, so no loading target view is supplied.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMultiRemoteImagePreviewBinding

class MultiRemoteImagePreviewActivity: HorcruxBaseActivity<HorcruxChatActivityMultiRemoteImagePreviewBinding, MultiRemoteImagePreviewViewModel>() {

    override fun getLayoutId() = R.layout.horcrux_chat_activity_multi_remote_image_preview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //全屏显示
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun getLoadingTargetView(): View? = null

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityMultiRemoteImagePreviewBinding): MultiRemoteImagePreviewViewModel? {
        return MultiRemoteImagePreviewViewModel.newInstance(this, binding)
    }

    override fun finish() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.finish()
    }
}
