/*
 * Hosts the QR card screen and implements IEbotQrCodeContext, whose methods the
 * EbotQrCardViewModel calls. initViews fills in the current user's name and circular avatar.
 * initViewModel attaches the view model, which starts QR encoding, and updateQrCode later shows
 * the resulting link and bitmap. Saving writes the card layout's drawing cache to a JPEG in the
 * public Pictures folder. The link's option sheet copies the link text to the clipboard.
 */
package com.didi.comlab.horcrux.chat.profile.ebot

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityEbotCardBinding
import com.didi.comlab.horcrux.chat.profile.IEbotQrCodeContext
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.framework.extension.getActivity
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class EbotQrCodeActivity : DIMBaseActivity<HorcruxChatActivityEbotCardBinding>(), IEbotQrCodeContext {
    /**
     * Fetched lazily on the first copy and reused after that.
     */
    private var mClipboardManager: ClipboardManager? = null
    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_ebot_card

    override fun initViews(savedInstanceState: Bundle?) {
        val team = TeamContext.current()
        val account = team?.self
        // Requires a current team with a self account; otherwise the !! throws while the views are
        // being set up.
        binding.tvName.text = account!!.fullname
        val headImgUrl = account.avatarUrl

        // 显示自己的头像
        ImageLoader.loadCircleImage(headImgUrl, binding.ivAvatar)
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // Creating the view model here starts QR encoding, and its result comes back through
        // updateQrCode.
        addViewModel(EbotQrCardViewModel(this), BR.vm, savedInstanceState)
    }

    override fun updateQrCode(content: String, bitmap: Bitmap?) {
        binding.tvLink.text = content
        binding.ivEbotCode.setImageBitmap(bitmap)
    }

    override fun saveEbotCard() {
        // The drawing cache must be enabled before drawingCache is read. A null bitmap leaves the
        // card unsaved.
        binding.llBlock.isDrawingCacheEnabled = true
        val cache = binding.llBlock.drawingCache ?: return
        // The file name is fixed, so each save overwrites the previous card image.
        savePicture(cache, "ebot_card.jpg");
    }

    override fun showOptionDialog(view: View) {
        val copyStr = getString(R.string.horcrux_base_copy)
        val cancelStr = getString(R.string.horcrux_base_cancel)
        CommonBottomSheet.StringBuilder(this)
                .item(copyStr)
                .item(cancelStr)
                .listener { _, item ->
                    if (item.data == cancelStr) {
                        // Choosing cancel does nothing further.
                        return@listener
                    }
                    // Only the link view has a copy action; for any other view id, choosing copy
                    // does nothing.
                    when (view.id) {
                        R.id.tv_link -> {
                            if (mClipboardManager == null) {
                                mClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                            }
                            mClipboardManager?.text = binding.tvLink.text
                            toast(R.string.horcrux_base_copied)
                        }
                    }
                }.build().show()
    }

    private fun savePicture(bitmap: Bitmap?, imgName: String) {
        // Files go into a folder named after the app inside the public Pictures directory, created
        // with its parents if missing.
        val sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile
        val dir = File(sdCard, getString(R.string.app_name))
        if (!dir.exists()) {
            dir.mkdirs() // 此处创建文件夹
        }
        val file = File(dir, imgName)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
            try {
                // Writes a JPEG at quality 90; the stream is closed in finally even if compress or
                // flush throws.
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream)
                bufferedOutputStream.flush()
            } finally {
                bufferedOutputStream.close()
            }

            // The media scanner broadcast lets gallery apps index the new file.
            this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
            // The success toast is shown only once the file has been written.
            toast(R.string.horcrux_chat_save_success)
        } catch (e: IOException) {
            // An IOException only prints the stack trace, so no toast is shown when saving fails.
            e.printStackTrace()
        }
    }
}
