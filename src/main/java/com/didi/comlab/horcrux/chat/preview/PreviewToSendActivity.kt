/*
 * Hosts the preview-before-sending screen. The base class inflates the given layout and builds a
 * PreviewToSendViewModel from this activity and its binding. On creation it asks for write access
 * to external storage. It provides no loading target view.
 */
package com.didi.comlab.horcrux.chat.preview

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.View
import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPreviewToSendBinding
import com.didi.comlab.horcrux.chat.util.ensurePermission

class PreviewToSendActivity : HorcruxBaseActivity<HorcruxChatActivityPreviewToSendBinding, PreviewToSendViewModel>() {
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_preview_to_send

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityPreviewToSendBinding): PreviewToSendViewModel {
        return PreviewToSendViewModel(this, binding)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The grant callback is empty, so nothing on this screen waits for the user's answer.
        ensurePermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), { })
    }

    override fun getLoadingTargetView(): View? = null
}
