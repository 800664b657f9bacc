/*
 * Shows a user's stickers from a live Realm result in a five-column grid, led by a header button
 * that picks one gallery image, uploads it compressed, and then asks the team API to register it
 * as a custom sticker. In edit mode, tapping a cell toggles its id in chooseStickerIds; the owner
 * learns the new count through selectItemListener and reads the ids through getChooseStickerIds.
 * openEditMode must be called to enter or leave edit mode, since it clears the selection and
 * rebinds every cell. A progress dialog blocks the screen from upload start until the create call
 * ends or the upload fails.
 */
package com.didi.comlab.horcrux.chat.message.input.sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.ability.uploader.DIMFileUploader
import com.didi.comlab.dim.ability.uploader.core.DIMUploadTask
import com.didi.comlab.dim.ability.uploader.core.config.DIMUploadListenerAdapter
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.widget.DIMCommonProgressDialog
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.ImageUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.view.HorcruxRealmResultQuickAdapter
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageImageModel
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.google.gson.JsonObject

import io.realm.RealmResults
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class CustomStickerManagerAdapter(
        private val context: Context,
        datas: RealmResults<Sticker>
) : HorcruxRealmResultQuickAdapter<Sticker, CustomStickerManagerAdapter.StickerViewHolder>(datas, true) {

    companion object {
        /**
         * Column count for the GridLayoutManager set when the adapter is attached.
         */
        private const val ROW_STICKER_SIZE = 5
    }

    private var isEditable: Boolean = false
    /**
     * Ids of stickers picked in edit mode. The set outlives view recycling, which is why convert
     * reads checkbox state from here rather than from the view. Adding an id twice has no effect,
     * and openEditMode clears it.
     */
    val chooseStickerIds = HashSet<String>()

    /**
     * Receives the selection size after each toggle, e.g. 2 after choosing two stickers, then 1
     * after unchecking one of them.
     */
    var selectItemListener: ((Int) -> Unit)? = null

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.layoutManager = GridLayoutManager(context, ROW_STICKER_SIZE)
        setHeaderViewAsFlow(true)
        // Header "add" button: picks a single image and uploads it as a custom sticker
        ImageButton(recyclerView.context).apply {
            // When there are no stickers, the header gets a fixed 75dp height, converted to pixels
            // for the screen density; otherwise its height is MATCH_PARENT.
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    if (data.isEmpty()) DensityUtil.dip2px(recyclerView.context, 75f) else ViewGroup.LayoutParams.MATCH_PARENT)
            setImageResource(R.drawable.ic_jia)
            setBackgroundColor(Color.WHITE)
            setOnFastClickListener { _ ->
                StatisticUtil.traceEvent(
                        StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                        StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_ADD
                )

                DIMImagePicker.from(context)
                        .withParam(DIMImagePicker.PickParam.build {
                            singlePick = true
                            enableCamera = false
                            enablePickVideo = false
                        }
                        ).startPick { images, isOriginal ->
                            if (images.isEmpty()) return@startPick
                            // An empty pick returns early above; because singlePick is set, the
                            // first path is the only one uploaded.
                            uploadCustomSticker(context, images.first())
                        }


            }
            // Added as a header view, the button sits ahead of the sticker items and is not part
            // of the Realm-backed data.
            addHeaderView(this)
        }

        recyclerView.addItemDecoration(CustomStickerItemDecoration())
    }

    override fun onCreateDefViewHolder(group: ViewGroup?, viewType: Int): StickerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_item_sticker_manager, group, false)
        return StickerViewHolder(view)
    }

    @SuppressLint("CheckResult")
    override fun convert(helper: StickerViewHolder, item: Sticker?) {

        // A null item gets no binding, so the holder keeps whatever it showed before.
        item ?: return

        helper.checkBox.show(isEditable)
        helper.checkBox.isChecked = chooseStickerIds.contains(item.id)
        // The checkbox is disabled, so the user cannot toggle it directly; its state changes only
        // through handleClickEvent or a rebind.
        helper.checkBox.isEnabled = false

        // The listener is reset on every bind so it captures the item now shown by this recycled
        // holder.
        helper.itemView.setOnClickListener {
            handleClickEvent(item, helper)
        }

        ImageLoader.loadImage(item.url, helper.image)
    }

    private fun handleClickEvent(sticker: Sticker, holder: StickerViewHolder) {
        // Outside edit mode, taps on a sticker do nothing.
        if (isEditable) {
            if (chooseStickerIds.contains(sticker.id)) {
                chooseStickerIds.remove(sticker.id)
                holder.checkBox.isChecked = false
            } else {
                chooseStickerIds.add(sticker.id)
                holder.checkBox.isChecked = true
            }

            selectItemListener?.invoke(chooseStickerIds.size)
        }
    }

    fun openEditMode(isEditable: Boolean) {
        this.isEditable = isEditable
        chooseStickerIds.clear()
        // A full rebind makes every visible cell show or hide its checkbox and drop any old
        // checks.
        notifyDataSetChanged()
    }

    /**
     * Returns a copy, so later toggles do not change a list already handed out.
     */
    fun getChooseStickerIds() = chooseStickerIds.toList()


    @SuppressLint("CheckResult")
    private fun uploadCustomSticker(context: Context, filePath: String) {
        // With no current team, nothing happens: no dialog is shown and no upload starts.
        val teamContext = TeamContext.current() ?: return

        val dialog = DIMCommonProgressDialog.Builder(context)
                .cancelable(false)
                .build()
        // The dialog is not cancelable, so the user waits until the create call finishes or the
        // upload fails.
        dialog.show()
        DIMFileUploader.add(DIMUploadTask.Builder().apply {
            compress = true
            this.filePath = filePath
        }.build(), object : DIMUploadListenerAdapter() {
            override fun onCompleted(key: String, downloadUrl: String, source: String, isPicture: Boolean, remoteUrl: Boolean) {
                // If the image size cannot be read, each dimension falls back to 0.
                val first = ImageUtil.getImageSize(filePath)?.first ?: 0
                val second = ImageUtil.getImageSize(filePath)?.second ?: 0

                val model = MessageImageModel(second, first, downloadUrl)

                val jsonObject = JsonObject()
                // The request body carries the uploaded image's url, width and height.
                jsonObject.addProperty("url", model.url)
                jsonObject.addProperty("width", model.width)
                jsonObject.addProperty("height", model.height)
                // The response is observed on the main thread so that the dialog dismissal and the
                // toast run on the UI thread. doFinally closes the dialog after success or
                // failure, and a successful response needs no further handling here.
                teamContext.generalApi().createCustomSticker(jsonObject)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(Action {
                            dialog.dismiss()
                        })
                        .subscribe(Consumer<BaseResponse<out Any>> {
                        }, Consumer<Throwable> { e ->
                            Toast.makeText(context, "can't create sticker!", Toast.LENGTH_SHORT).show()
                            // A null error message is logged as an empty string.
                            Herodotus.e(e.message ?: "")
                        })
            }

            // An upload failure shows the same toast as a failed create call and closes the
            // dialog; no create request is sent.
            override fun onError(key: String, e: Throwable?, isPicture: Boolean, remoteUrl: Boolean) {
                Toast.makeText(context, "can't create sticker!", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
            }
        })
    }

    class StickerViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Views are looked up once per holder and then reused on each bind.
         */
        val image = view.findViewById<ImageView>(R.id.image)
        val checkBox = view.findViewById<CheckBox>(R.id.checkbox)
    }
}
