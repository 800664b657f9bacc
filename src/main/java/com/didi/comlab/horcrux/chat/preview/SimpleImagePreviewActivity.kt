/*
 * Shows one image full screen. initViews sets the full-screen window flag, initViewModel registers
 * a SimpleImagePreviewViewModel under BR.vm, and showImage draws whatever URL that view model
 * passes back through the PreviewContext interface.
 */
package com.didi.comlab.horcrux.chat.preview

import android.os.Bundle
import android.view.WindowManager

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivitySimpleImagePreviewBinding
import com.didi.comlab.horcrux.chat.mvvm.view.ui.DiChatBaseActivity

class SimpleImagePreviewActivity : DiChatBaseActivity<HorcruxChatActivitySimpleImagePreviewBinding>(), PreviewContext {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_simple_image_preview
    override fun initViews(savedInstanceState: Bundle?) {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        addViewModel(SimpleImagePreviewViewModel.newInstance(this), BR.vm, savedInstanceState)
    }

    override fun showImage(imageUrl: String) {
        binding.ivPreview.loadImageByUrl(imageUrl)
    }

    /**
     * Clears the full-screen flag set in initViews before the activity finishes.
     */
    override fun finish() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.finish()
    }
}
