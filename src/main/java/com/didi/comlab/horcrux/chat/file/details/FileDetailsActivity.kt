/*
 * Hosts the file details screen, supplying its layout id and a view model built by
 * FileDetailsViewModel.newInstance, with no loading target view. Callers open it through start,
 * which packs the file and optional preview data into intent extras.
 */
package com.didi.comlab.horcrux.chat.file.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View

import com.didi.comlab.horcrux.chat.HorcruxBaseActivity
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityFileDetailsBinding
import com.didi.comlab.horcrux.core.data.json.MessageFileModel

import java.io.Serializable

class FileDetailsActivity : HorcruxBaseActivity<HorcruxChatActivityFileDetailsBinding, FileDetailsViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_file_details
    }

    override fun initViewModel(activity: Activity, binding: HorcruxChatActivityFileDetailsBinding): FileDetailsViewModel? {
        return FileDetailsViewModel.newInstance(activity, binding)
    }

    override fun getLoadingTargetView(): View? {
        return null
    }

    companion object {
        /**
         * The extras are keyed "file", "previewUrl" and "previewError". The Boolean is cast to
         * Serializable so that a null previewError can still be passed to putExtra.
         */
        fun start(context: Context, file: MessageFileModel, previewUrl: String? = null, previewError: Boolean? = null) {
            val intent = Intent(context, FileDetailsActivity::class.java)
            intent.putExtra("file", file as Parcelable)
            intent.putExtra("previewUrl", previewUrl)
            intent.putExtra("previewError", previewError as Serializable?)
            context.startActivity(intent)
        }
    }
}
