/*
 * Feeds a month-grouped grid of channel media, with TITLE rows holding a month date and ITEM rows
 * holding a file, and supports picking files in a select mode. Selection is kept as a set of file
 * ids. Each bind wires the cell's checkbox to add or remove its id and report the new count
 * through selectImagesCallback. Taps on the image either flip that checkbox, in select mode, or
 * open a preview over every media file. Switching selectMode empties the set and rebinds all rows.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.core.image.GlideApp
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.data.json.MessageFileModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ChannelMediaListRecyclerAdapter(private val selectImagesCallback: (count: Int) -> Unit)
    : BaseMultiItemQuickAdapter<ChannelMediaListRecyclerAdapter.MediaItem, ChannelMediaListRecyclerAdapter.ImageViewHolder>(arrayListOf()) {
    /**
     * Any assignment, even of the same value, drops the current selection and redraws so that
     * checkboxes appear or hide.
     */
    var selectMode = false
        set(value) {
            field = value
            selectMediaIdList.clear()
            notifyDataSetChanged()
        }
    /**
     * Holds file ids, so selecting the same file twice still counts once.
     */
    private val selectMediaIdList = hashSetOf<String?>()

    init {
        addItemType(MediaItem.TITLE, R.layout.horcrux_chat_view_channel_image_item_head)
        addItemType(MediaItem.ITEM, R.layout.horcrux_chat_item_pick_photo)
    }

    /**
     * Recomputed on every read by filtering data, so title rows are never counted.
     */
    val mediaSize
        get() = getMediaList().size

    fun findLastMediaDate(): Date? {
        // Reads the last row, which may be a TITLE or an ITEM, and throws when data is empty.
        return data.last().date
    }

    fun getSelectedFiles(): List<MessageFileModel> {
        // The result follows the order of the data, not the order in which files were picked.
        return mData.asSequence().mapNotNull { it.file }.filter { selectMediaIdList.contains(it.id) }.toList()
    }

    override fun convert(helper: ImageViewHolder, item: MediaItem?) {
        item ?: return
        when (helper.itemViewType) {
            MediaItem.TITLE -> helper.setText(R.id.tv_date, SimpleDateFormat(mContext.getString(R.string.horcrux_base_yy_mm_date_format), Locale.getDefault()).format(item.date))
            MediaItem.ITEM -> {
                val file = item.file ?: return
                val fileId = file.id
                val isSelect = selectMediaIdList.contains(fileId)

                // Images use their resized URL and other files their preview URL, and either falls
                // back to the full URL when null.
                val url = (if (file.isImage) file.resizeImageUrl else file.previewUrl) ?: file.url

                url?.let {
                    GlideApp.with(helper.image).asBitmap().load(DIMImageLoader.createGlideUrl(it)).into(helper.image)
                }

                helper.videoContainer.show(file.isPlayableVideo)

                // The old listener is detached before isChecked is set, so restoring a recycled
                // cell's state cannot add or remove ids for another file.
                helper.checkbox.setOnCheckedChangeListener(null)
                helper.checkbox.show(selectMode)
                helper.checkbox.isChecked = isSelect
                // The checkbox cannot be tapped directly, so changes come only through the image
                // click below.
                helper.checkbox.isEnabled = false
                helper.checkbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        selectMediaIdList.add(fileId)
                    } else {
                        selectMediaIdList.remove(fileId)
                    }
                    selectImagesCallback(selectMediaIdList.size)
                }

                helper.image.setOnClickListener {
                    // Once MAX_SIZE ids are picked, only already selected files react to taps. The
                    // same check also gates opening the preview outside select mode.
                    if (selectMediaIdList.size < MAX_SIZE || selectMediaIdList.contains(fileId)) {
                        if (selectMode) {
                            helper.checkbox.isChecked = !helper.checkbox.isChecked
                        } else {
                            val imageList = getMediaList().mapNotNull { mediaItem ->
                                mediaItem.file
                            }
                            HorcruxMediaPreviewNavigator.startBearyFilesMediaPreview(
                                    it.context, imageList, file.id, helper.image, url
                            )
                        }
                    }
                }

                // Scales file.duration by 1000 before formatting it into the video time label.
                helper.timeTv.text = DateUtil.minTime(file.duration * 1000)
            }
        }
    }

    fun getMediaList(): List<MediaItem> {
        return data.filter { it.type == MediaItem.ITEM }
    }

    /**
     * The type doubles as the view type and picks the layout registered in init. A TITLE row
     * carries only a date.
     */
    class MediaItem(val type: Int, val date: Date?, val file: MessageFileModel? = null) : MultiItemEntity {
        companion object {
            const val TITLE = 1
            const val ITEM = 2
        }

        override fun getItemType(): Int {
            return type
        }
    }

    class ImageViewHolder(view: View) : BaseViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
        val videoContainer: ConstraintLayout = view.findViewById(R.id.video_container)
        val timeTv: TextView = view.findViewById(R.id.video_time_tv)
    }

    companion object {
        /**
         * Upper limit on how many files can be selected at once.
         */
        private const val MAX_SIZE = 9
    }
}
