/*
 * Backs the group card screen: on construction it fetches the channel and its QR card from the
 * team channel API in parallel. The channel fills the title, name, ID and avatar and is kept in
 * mChannel for sharing and saving; the QR card becomes a share link, shown as text and encoded
 * into an image off the main thread. Every subscription is added to the base view model's
 * disposables. Saving renders the card block from its drawing cache into a JPEG under the public
 * pictures folder and asks the media scanner to index it. Instances come only from newInstance.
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
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityGroupCardBinding
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.chat.view.QRCodeEncoder
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.ChannelApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * The constructor is private, so newInstance is the only way in; it guarantees a non-null channel
 * ID and team context.
 */
open class GroupCardViewModel private constructor(activity: Activity,
                                             binding: HorcruxChatActivityGroupCardBinding,
                                             channelId: String,
                                             context: TeamContext) : HorcruxViewModel<HorcruxChatActivityGroupCardBinding>(activity, binding) {

    /**
     * Null until fetchChannel succeeds; sharing and saving read it whenever the user taps, so they
     * may see null if tapped earlier.
     */
    private var mChannel: Channel? = null
    /**
     * Looked up once in init and used only by the copy option in showOptionDialog.
     */
    private var mClipboardManager: ClipboardManager? = null

    /**
     * Finishing the activity is the whole back action; no state is saved first.
     */
    val onClickNavigation = View.OnClickListener { activity.finish() }


    /**
     * Both network requests start before any listener is wired, and their results arrive on the
     * main thread.
     */
    init {
        // The identity map only pins the element type to Channel after ResponseToResult.
        context.channelApi().fetchChannel(ChannelApiRequestBody.ChannelInfo(channelId)).map(ResponseToResult()).map { it: Channel ->
            it
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ channel ->
            mChannel = channel
            refreshView(channel)
        }, {
            // On failure the views keep their layout defaults and mChannel stays null.
            DIMExceptionHandler.handle(it)
        }).apply { this.addToDisposables() }

        // Independent of the channel fetch, so either response may arrive first.
        context.channelApi().channelQrcard(channelId).map(ResponseToResult()).map { it: ChannelApiResponseBody.QrCode ->
            it
        }.observeOn(AndroidSchedulers.mainThread()).subscribe({ qrCode ->
            initQrCard(qrCode)
        }, {
            DIMExceptionHandler.handle(it)
        }).apply { this.addToDisposables() }

        mClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        binding.horcruxChatToolbar.setBG(R.color.transparent)
        // Long press on the QR image saves the same card as the save button; returning true
        // consumes the event.
        binding.ivErCode.setOnLongClickListener {
            saveGroupCard()
            true
        }
        binding.btnSave.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SAVE_GROUP_CARD)
            saveGroupCard()
        }

        binding.btnShare.setOnClickListener {
            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_SHARE_GROUP_CARD)
            // Passes the display name, which is null until the channel fetch has succeeded.
            ForwardPicker.forwardChannelCard(activity, channelId, mChannel?.displayName)
        }
        // The ID and link share one dialog, which chooses what to copy from the view's id.
        binding.tvId.setOnClickListener {
            showOptionDialog(it)
        }
        binding.tvLink.setOnClickListener {
            showOptionDialog(it)
        }
    }

    private fun refreshView(channel: Channel) {
        // Member count is formatted into the card title string resource.
        binding.tvTitle.text = activity.getString(R.string.horcrux_chat_message_subtype_channel_card_member, channel.memberCount)
        binding.tvName.text = channel.name
        binding.tvId.text = channel.vchannelId
        ImageLoader.loadCircleImage(channel.avatarUrl, binding.ivAvatar)
    }

    private fun initQrCard(qrCode: ChannelApiResponseBody.QrCode) {

        // The launcher icon is decoded on the calling thread and handed to the encoder as its logo
        // bitmap.
        val logoBitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
        // The token, uid and channel ID from the response form the link; the same string is
        // displayed and encoded.
        val shareContent = "https://chat.example/channel?token=${qrCode.token}&uid=${qrCode.uid}&id=${qrCode.channelId}"
        binding.tvLink.text=shareContent
        // Encoding runs off the main thread and only the result is posted back; a null or recycled
        // bitmap becomes an error, which onError reports, leaving the image view empty.
        io.reactivex.Observable.just(shareContent).flatMap({ it: String ->
            val qrImage = QRCodeEncoder.syncEncodeQRCode(it, DensityUtil.dip2px(activity, 200f), Color.BLACK, Color.WHITE,
                    logoBitmap)
            if (qrImage != null && !qrImage.isRecycled) {
                Observable.just(qrImage!!)
            } else {
                Observable.error<Bitmap>(NullPointerException("Qr code build failed!"))
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(object : io.reactivex.observers.DisposableObserver<Bitmap>() {
            override fun onComplete() {
            }

            // Delivered on the main thread because of observeOn, so setting the image here is
            // allowed.
            override fun onNext(bitmap: Bitmap) {
                binding.ivErCode.setImageBitmap(bitmap)
            }

            override fun onError(e: Throwable) {
                DIMExceptionHandler.handle(e)
            }
        }).apply {
            this.addToDisposables()
        }
    }

    /**
     * The sheet shows copy and cancel; the listener treats any item whose text is not the cancel
     * string as the copy action.
     */
    private fun showOptionDialog(view: View) {
        val options = activity.getString(R.string.horcrux_base_copy)
        val cancel = activity.getString(R.string.horcrux_base_cancel)

        CommonBottomSheet.StringBuilder(activity).item(options).item(cancel).listener { adapter, item ->
            val cancelString = item.data as String
            if (cancelString != cancel) {
                if (view.id == R.id.tv_link) {
                    // Copies whatever the view shows now, so a copy before the QR response copies
                    // the layout default text.
                    mClipboardManager?.text = binding.tvLink.text
                    activity.toast(R.string.horcrux_chat_save_success)
                } else if (view.id == R.id.tv_id) {
                    mClipboardManager?.text = binding.tvId.text
                    activity.toast(R.string.horcrux_chat_save_success)
                } else if (view.id == R.id.btn_save) {
                    saveGroupCard()
                }
            }
        }.build().show()
    }

    private fun saveGroupCard() {
        // With the cache enabled, getDrawingCache returns a bitmap of the block as currently
        // drawn: avatar, name, ID and QR image.
        binding.llBlock.setDrawingCacheEnabled(true);
        val savedBitmap = binding.llBlock.getDrawingCache();
        // The file name is the channel name plus .jpg, so saving the same group again targets the
        // same file.
        savePicture(savedBitmap, "${mChannel?.name}" + ".jpg")
    }

    private fun savePicture(bitmap: Bitmap?, name: String) {
        // Target folder is the public pictures directory plus a subfolder named after the app;
        // mkdirs creates both levels if needed.
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absoluteFile, activity.getString(R.string.app_name))
        if (!dir.exists())
            dir.mkdirs()
        val file = File(dir, name)
        try {
            // An existing file is reused; FileOutputStream opens it truncated, so the new image
            // replaces the old one.
            if (!file.exists()) {
                file.createNewFile()
            }
            val fileOutputStream = FileOutputStream(file)
            val bufferedOutputStream = BufferedOutputStream(fileOutputStream)
            // A null bitmap throws here and is caught, so nothing is written and no success
            // toast shows.
            try {
                // JPEG at quality 90 out of 100.
                bitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, bufferedOutputStream)
                bufferedOutputStream.flush()
            } finally {
                // Closing in finally releases the stream even when compress throws.
                bufferedOutputStream.close()
            }
            // Without this broadcast the gallery would not list the new file until a later scan.
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(file.path))))
            // This toast runs only when the save succeeded, because it sits inside the try
            // block.
            Toast.makeText(activity, activity.getString(R.string.horcrux_chat_save_success), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            // Any failure, such as missing storage permission, is only logged; the user sees no
            // message.
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Returns null when the intent lacks the channel ID extra or no team context is current;
         * the key is shared with GroupMemberListActivity.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityGroupCardBinding): GroupCardViewModel? {
            val id = activity.getIntent().getStringExtra(GroupMemberListActivity.KEY_VCHANNEL_ID)
            if (id != null) {
                val context = TeamContext.Companion.current()
                return if (context != null) {
                    GroupCardViewModel(activity, binding, id, context)
                } else null
            }
            return null
        }
    }
}
