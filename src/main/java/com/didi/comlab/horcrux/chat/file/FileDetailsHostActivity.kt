/*
 * Hosts a single file-details fragment, either a download page or a preview page, and chooses
 * between them from the intent extras that start() writes. start() puts the file, the preview URL,
 * the preview error flag, the collection id and the combined flag into the intent. initViews reads
 * them back and swaps the chosen fragment into the container. The activity is launched for a
 * result only when a collection id is given and the context is an Activity.
 */
package com.didi.comlab.horcrux.chat.file

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityFileDetailsBinding
import com.didi.comlab.horcrux.chat.file.download.FileDownloadFragment
import com.didi.comlab.horcrux.chat.file.preview.FilePreviewFragment
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class FileDetailsHostActivity : DIMBaseActivity<HorcruxChatActivityFileDetailsBinding>() {
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_file_details

    override fun initViewModel(bundle: Bundle?) {

    }

    /**
     * Here is how the page is chosen: an empty URL with no error shows the download page, and
     * anything else shows the preview page. For example, a null previewUrl (read as "") with
     * previewError true still goes to the preview page, with an empty URL.
     */
    override fun initViews(bundle: Bundle?) {
        val file = intent.getParcelableExtra<MessageFileModel?>(KEY_FILE)
        val previewUrl: String = intent.getStringExtra(KEY_PREVIEW_URL) ?: ""
        val previewError = intent.getBooleanExtra(KEY_PREVIEW_ERROR, false)
        if (previewUrl.isEmpty() && !previewError) {
            showDownloadPage(file)
        } else {
            showPreviewPage(previewUrl, file, previewError)
        }
    }

    fun showDownloadPage(file: MessageFileModel?) {
        // A missing file model leaves the container empty instead of failing.
        if (file == null) return
        // An absent collectionId becomes "", and isCombined defaults to false.
        val collectionId = intent.getStringExtra("collectionId") ?: ""
        val isCombined = intent.getBooleanExtra("isCombined", false)
        replaceFragment(FileDownloadFragment.newInstance(file, collectionId, isCombined))
    }

    fun showPreviewPage(previewUrl: String, file: MessageFileModel?, previewError: Boolean) {
        if (file == null) return
        val collectionId = intent.getStringExtra("collectionId") ?: ""
        val isCombined = intent.getBooleanExtra("isCombined", false)
        replaceFragment(FilePreviewFragment.newInstance(previewUrl, file, previewError, collectionId, isCombined))
    }

    private fun replaceFragment(fragment: Fragment) {
        // Using replace keeps at most one fragment in fl_container, so a later call swaps the
        // page.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val KEY_FILE = "file"
        private const val KEY_PREVIEW_URL = "previewUrl"
        private const val KEY_PREVIEW_ERROR = "previewError"

        /**
         * Only file is required. A null previewUrl together with a null or false previewError
         * leads to the download page in initViews.
         */
        fun start(
            context: Context,
            file: MessageFileModel,
            previewUrl: String? = null,
            previewError: Boolean? = null,
            collectionId: String? = null,
            isCombined: Boolean = false
        ) {
            val intent = Intent(context, FileDetailsHostActivity::class.java)
            // The § characters are stripped on the caller's own model, not a copy, so the caller
            // sees the renamed file too.
            val fileName = file.name.replace("§", "")
            file.name = fileName
            intent.putExtra(KEY_FILE, file)
            intent.putExtra(KEY_PREVIEW_URL, previewUrl)
            intent.putExtra(KEY_PREVIEW_ERROR, previewError)
            intent.putExtra(KEY_PREVIEW_ERROR, previewError)
            intent.putExtra("collectionId", collectionId)
            intent.putExtra("isCombined", isCombined)
            // Launching for a result lets the caller receive the outcome under CODE_REQUEST. In
            // the other branch, FLAG_ACTIVITY_NEW_TASK is needed because Android requires it when
            // starting an activity from a non-Activity context.
            if (!TextUtils.isEmpty(collectionId) && context is Activity) {
                context.startActivityForResult(intent, HorcruxChatActivityNavigator.CODE_REQUEST)
            } else {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
