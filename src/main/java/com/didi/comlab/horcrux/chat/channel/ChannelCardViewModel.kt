/*
 * Shows a channel's card: it loads the channel's details and a QR token, fills in the header,
 * draws a QR code for the channel link, and lets the user save, share or copy parts of the card.
 * The constructor starts both network requests and sets up every listener, and each result is
 * handled on the main thread. `mChannel` is shared state: the channel request fills it, and the
 * share and save actions read it, so until that request succeeds they get a null channel. Saving
 * turns the `llBlock` layout into a bitmap and writes it as a JPEG to the public Pictures folder.
 * Instances come only from `newInstance`.
 */
package com.didi.comlab.horcrux.chat.channel

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.Toast

import com.cynolio.droid.e.Analytics
import com.cynolio.droid.utils.DensityUtils
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupCardBinding
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.QRCodeEncoder
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.ChannelApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ExceptionHandler
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class ChannelCardViewModel : HorcruxViewModel<HorcruxChatActivityGroupCardBinding> {

    /**
     * Holds null until `fetchChannel` succeeds, so share and save can run before it has a value.
     */
    private var mChannel: Channel? = null

    private var mClipboardManager: ClipboardManager? = null

    /**
     * Private, so it can be reached only through `newInstance`. Both requests are registered with
     * `addToDisposables`, and their success or error callbacks run on the main thread.
     */
    private constructor(activity: Activity, binding: HorcruxChatActivityGroupCardBinding, channelId: String, context: TeamContext) : super(activity, binding) {
        // `ResponseToResult` turns the raw response into the channel. The channel is stored before
        // the view is refreshed, so later clicks can see it, and failures go to `ExceptionHandler`
        // with the fields left unchanged.
        context.channelApi().fetchChannel(ChannelApiRequestBody.ChannelInfo(channelId))
                .map(ResponseToResult())
                .map { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mChannel = it
                    refreshView(it)
                }, { ExceptionHandler.handle(it) })
                .addToDisposables()

        // Runs on its own, apart from the channel request, so the two results can arrive in either
        // order.
        context.channelApi().channelQrcard(channelId)
                .map(ResponseToResult())
                .map { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ initQrCard(it) }, { ExceptionHandler.handle(it) })
                .addToDisposables()

        mClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.horcruxChatToolbar.setBG(R.color.transparent)
        // A long press on the QR image saves the card the same way the save button does, and it
        // returns true to consume the press.
        binding.ivErCode.setOnLongClickListener {
            saveGroupCard()
            true
        }
        binding.btnSave.setOnClickListener {
            Analytics.getInstance().track("消息", "保存群名片到相册")
            saveGroupCard()
        }
        binding.btnShare.setOnClickListener {
            Analytics.getInstance().track("消息", "分享群名片")
            ForwardPicker.forwardChannelCard(activity, channelId, mChannel?.displayName)
        }
        // The id and link views open the same dialog. The view passed in decides which text gets
        // copied.
        binding.tvId.setOnClickListener {
            showOptionDialog(it)
        }
        binding.tvLink.setOnClickListener {
            showOptionDialog(it)
        }
    }

    private fun refreshView(data: Channel) {
        // The member count is followed by a fixed suffix, so 12 members shows as "12人".
        binding.tvTitle.text = "${data.memberCount}人"
        binding.tvName.text = data.name
        binding.tvId.text = data.vchannelId
        ImageLoader.loadCircleImage(data.avatarUrl, binding.ivAvatar)
    }

    /**
     * The same link string is shown as text and encoded into the QR image, so the two always
     * match.
     */
    private fun initQrCard(data: ChannelApiResponseBody.QrCode) {
        val logoBitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
        val QRCode = "https://chat.example/channel?token=${data.token}&uid=${data.uid}&id=${data.channelId}"
        binding.tvLink.text = "https://chat.example/channel?token=${data.token}&uid=${data.uid}&id=${data.channelId}"
        // Encoding runs on an IO thread and only the result is posted to the main thread. The size
        // is 200dp turned into pixels, so 600 px at density 3, with the launcher icon as the
        // centre logo. A null or recycled bitmap becomes an error, so it is never set on the view.
        Observable.just(QRCode)
                .flatMap {
                    val bitmap = QRCodeEncoder.syncEncodeQRCode(it, DensityUtils.dpToPx(activity, 200f), Color.BLACK, Color.WHITE, logoBitmap)
                    if (bitmap != null && !bitmap.isRecycled)
                        Observable.just(bitmap)
                    else
                        Observable.error<Bitmap>(NullPointerException("Qr code build failed!"))
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableObserver<Bitmap>() {
                    override fun onNext(bitmap: Bitmap) {
                        binding.ivErCode.setImageBitmap(bitmap)
                    }

                    override fun onError(e: Throwable) {
                        // Failures are reported; the QR image stays empty.
                        ExceptionHandler.handle(e)
                    }

                    // Nothing to do here: `Observable.just` emits exactly one item before it
                    // completes.
                    override fun onComplete() {
                    }

                }).addToDisposables()
    }

    private fun showOptionDialog(view: View) {
        val copy = activity.getString(R.string.horcrux_base_copy)
        val cancel = activity.getString(R.string.horcrux_base_cancel)
        CommonBottomSheet.StringBuilder(activity)
                .item(copy)
                .item(cancel)
                .listener { _, item ->
                    if (item.data == cancel) {
                        return@listener
                    }
                    // Picking the copy item puts the clicked view's current text on the clipboard
                    // and shows a success toast.
                    when (view.id) {
                        R.id.tv_link -> {
                            mClipboardManager?.text = binding.tvLink.text
                            activity.toast(R.string.horcrux_chat_save_success)
                        }
                        R.id.tv_id -> {
                            mClipboardManager?.text = binding.tvId.text
                            activity.toast(R.string.horcrux_chat_save_success)
                        }
                        R.id.btn_save -> {
                            saveGroupCard()
                        }
                    }
                }.build().show()
    }

    private fun saveGroupCard() {
        // The drawing cache must be on before `getDrawingCache` can return a bitmap of the layout.
        // If it returns null, nothing is saved and no message is shown.
        binding.llBlock.isDrawingCacheEnabled = true
        val cache = binding.llBlock.getDrawingCache() ?: return
        // The file name is the channel's `name` plus ".jpg".
        savePicture(cache, mChannel?.name + ".jpg")
    }

    /**
     * Writes into a folder named after the app inside the public Pictures directory, and creates
     * that folder if it is missing. `File(fileName).name` keeps only the last path segment, so
     * "a/b.jpg" is saved as "b.jpg". `FileOutputStream` truncates an existing file, so a card
     * saved again replaces the old one.
     */
    private fun savePicture(bmp: Bitmap?, fileName: String) {
        val pictureDir = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile
        val file = File(pictureDir, activity.getString(R.string.app_name))
        if (!file.exists()) {
            file.mkdirs();
        }
        val fileImg = File(file, File(fileName).name);
        try {
            if (!fileImg.exists()) {
                fileImg.createNewFile();
            }
            val foS = BufferedOutputStream(FileOutputStream(fileImg));
            try {
                // JPEG at quality 90. The `finally` block closes the stream even if compression
                // throws.
                bmp!!.compress(Bitmap.CompressFormat.JPEG, 90, foS);
                foS.flush();
            } finally {
                foS.close();
            }
            // Asks the media scanner to index the new file so gallery apps can list it.
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(File(fileImg.path))))
            // The success toast is shown only once the file has been written.
            Toast.makeText(activity, activity.getString(R.string.horcrux_chat_save_success), Toast.LENGTH_SHORT).show();
        } catch (e: IOException) {
            // An IOException is only printed, so the user gets no toast and no error message.
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen when the navigation control is clicked.
     */
    val onClickNavigation: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }

    companion object {

        /**
         * Returns null when the intent has no "vchannel_id" extra or there is no current
         * `TeamContext`, so callers must handle the null.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityGroupCardBinding): ChannelCardViewModel? {
            val channelId = activity.intent.getStringExtra("vchannel_id")
            channelId?.let {
                TeamContext.current()?.let {
                    return ChannelCardViewModel(activity, binding, channelId, it)
                }
            }
            return null
        }
    }
}
