/*
 * Handles the options menu of a full-screen image preview for one file, reading the file from the
 * Realm on every click and doing nothing if it is no longer there. Save starts a download only
 * when the file is not already on disk, and reports the start, the saved path or the error on the
 * main thread. Star toggles on whether the file has a star id, and repost forwards the file's id
 * and name. Scan decodes a QR code from the locally cached image and either opens a join-channel
 * dialog for group-card content or opens the content in a web view. Every path returns false.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import com.didi.comlab.dim.common.imagepicker.utils.DIMQRCodeUtil
import android.view.MenuItem
import com.didi.comlab.horcrux.base.transport.HorcruxDownloader
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.action.MessageActionOperateHelper
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.JoinChannelDialogHostActivity
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.BearyFileHelper
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm
import java.io.File

class ImageOnMenuItemClickListener(private val context: Activity,
                                   private val teamContext: TeamContext,
                                   private val realm: Realm,
                                   private val fileId: String,
                                   private val cacheFile: File) : MenuItem.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Looking the file up on each click means the star branch sees the current star state.
        val file = BearyFileHelper.getFileById(realm, fileId) ?: return false
        when (item.itemId) {
            R.id.action_save -> {
                // Files already on disk are not fetched again; only a toast is shown.
                if (HorcruxDownloader.isDownloaded(context, file)) {
                    context.toast(R.string.horcrux_chat_already_downloaded)
                } else {
                    // The observable emits Long progress values that the subscriber ignores, so
                    // the only feedback comes from subscribe, completion and error.
                    HorcruxDownloader.createDownloadObservable(context, file, teamContext.downloadHeaderMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(Consumer<Disposable> {
                            context.toast(R.string.horcrux_chat_start_download)
                        })
                        .doOnComplete(Action {
                            // The path comes from HorcruxDownloader.getFile for the same file, so
                            // the toast names the place the download was written.
                            val filePath = HorcruxDownloader.getFile(context, file).path
                            val message = context.getString(R.string.horcrux_base_saved_to_format, filePath)
                            context.toast(message)
                        })
                        .subscribe(Consumer<Long> { progress -> }, Consumer<Throwable> { throwable -> ExceptionHandler.handle(context, throwable) })

                }
            }

            R.id.action_star -> {
                // A null or empty starId counts as not starred, so the file is starred by file id;
                // otherwise the existing star is cancelled by its star id.
                if (file.starId.isNullOrEmpty()) {
                    MessageActionOperateHelper.starFile(context, file.id)
                } else {
                    MessageActionOperateHelper.cancelStar(context, file.starId)
                }
            }

            R.id.action_repost -> {
                // Forwarding takes a list of id and name pairs; here it holds one pair.
                ForwardPicker.forwardFiles(context, listOf(file.id to file.name))
            }

            R.id.action_scan_qr_code -> {
                // Decoding reads the cached image file, not the remote file; null means no code
                // was found.
                val contentString = DIMQRCodeUtil.parseQRCode(cacheFile.path)
                if (contentString == null) {
                    context.toast(R.string.horcrux_base_cannot_scan_qr_code)
                } else {
                    if (contentString.contains("Dichat://groupCard?")) {
                        // Group card QR: token, uid and channel_id in fixed order
                        val contentsValue = contentString.replace("Dichat://groupCard?", "")
                        val contentsValues = contentsValue.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val token = contentsValues.getOrNull(0)?.replace("token=", "") ?: return false
                        val uid = contentsValues.getOrNull(1)?.replace("uid=", "") ?: return false
                        val channelId = contentsValues.getOrNull(2)?.replace("channel_id=", "") ?: return false
                        JoinChannelDialogHostActivity.startForQRCode(context, channelId, uid, token)
                    } else {
                        // Any other content is passed to the web view as-is.
                        HorcruxChatActivityNavigator.startOrangeWebViewByCC(contentString)
                    }
                }
            }
        }
        return false
    }
}
