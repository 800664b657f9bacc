/*
 * Binds local photos and videos into a four-column grid: each cell loads a thumbnail, shows a
 * video's duration read through one shared metadata retriever, and offers either tap-to-pick in
 * single mode or a checkbox in multiple mode. Selection state is a set of paths supplied through
 * updateSelectedMediaSet. The adapter only reads that set and reports each pick or unpick through
 * onSelectedMediaListener, so the limit check sees only what the caller puts in the set. Items of
 * 128 MB or more are drawn with a different checkbox background, and their checkbox and image are
 * disabled.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import java.util.LinkedHashSet

class LocalMediaAdapter(
        private val context: Context,
        private val maxSelectSize: Int,
        private val singleMode: Boolean,
        private val onSelectedMediaListener: (path: String, isCheck: Boolean) -> Unit
) : DIMBaseRecyclerAdapter<LocalMedia, LocalMediaAdapter.MediaViewHolder>(R.layout.horcrux_chat_item_pick_photo) {

    /**
     * Paths of the selected items; handleMultipleAction reads it for each checkbox's state and for
     * the selection limit.
     */
    private var mSelectMediaSet = LinkedHashSet<String>()

    /**
     * One retriever is shared by every video row and pointed at a new file on each bind; it is
     * released in onDetachedFromRecyclerView.
     */
    private val mMediaMetadataRetriever = MediaMetadataRetriever()

    /**
     * Format string that takes the 1-based grid position and a date, used for the image's
     * contentDescription.
     */
    private val dateFormat = context.getString(R.string.horcrux_chat_photo_description)

    /**
     * Equals 134217728 bytes.
     */
    private val MAX_FILE_SIZE:Int = (1048576 * 128)  //Photo of size 128 MB (1 MB = 1048576 bytes)



    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Four columns per row.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.addItemDecoration(ImageItemDecoration())
        recyclerView.setHasFixedSize(true)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mMediaMetadataRetriever.release()
    }

    override fun convert(holder: MediaViewHolder, item: LocalMedia) {
        holder.run {
            setGone(R.id.video_container, item.isVideo)
            if (item.isVideo) {
                try {
                    // If the path is invalid, setDataSource throws and control goes to the same
                    // catch block.
                    mMediaMetadataRetriever.setDataSource(item.path)
                    val duration = mMediaMetadataRetriever.extractMetadata(
                            MediaMetadataRetriever.METADATA_KEY_DURATION)
                    // A missing duration makes toLong throw, which the catch logs, clearing the
                    // time text left from a recycled row.
                    setText(R.id.video_time_tv, DateUtil.minTime(duration.toLong()))
                } catch (e: Exception) {
                    setText(R.id.video_time_tv, "")
                    Herodotus.w("can't get video file the path:" + item.path)
                }
            }
            val path = item.path
            val image = itemView.findViewById<ImageView>(R.id.image)
            ImageLoader.loadImage(path, image)
            // Strict less-than, so a file of exactly 134217728 bytes counts as too large.
            val isPhotoSizeValid: Boolean = item.fileSize < MAX_FILE_SIZE
            val checkBox = getView<CheckBox>(R.id.checkbox)
            if (isPhotoSizeValid) {
                checkBox.setBackgroundResource(R.drawable.horcrux_chat_bg_sticker_checkbox)
            }else{
                checkBox.setBackgroundResource(R.drawable.ic_check_no)
            }
            setGone(R.id.checkbox, !singleMode)
            if (singleMode) {
                handleSingleAction(holder, item)
            } else {
                handleMultipleAction(holder, item)
            }
            // setOnClickListener makes a view clickable again, so these lines must run after the
            // handlers are attached for oversized items to stay inert.
            checkBox.isEnabled =  isPhotoSizeValid
            itemView.findViewById<ImageView>(R.id.image).isEnabled =  isPhotoSizeValid
            itemView.findViewById<ImageView>(R.id.image).isClickable = isPhotoSizeValid

        }

    }

    /**
     * Keeps the passed set itself rather than a copy and does not notify the adapter, so checkbox
     * states change only when rows are bound again.
     */
    fun updateSelectedMediaSet(linkedHashSet: LinkedHashSet<String>) {
        mSelectMediaSet = linkedHashSet
    }

    private fun handleSingleAction(holder: MediaViewHolder, item: LocalMedia) {
        // Single mode always reports true and skips both the set and the limit.
        holder.itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
            onSelectedMediaListener(item.path, true)
        }
    }

    private fun handleMultipleAction(holder: MediaViewHolder, item: LocalMedia) {
        holder.run {
            val isCheck = mSelectMediaSet.contains(item.path)
            // Removing the listener first stops the restored state of a recycled checkbox from
            // firing the previous item's listener.
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener(null)
            itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = isCheck
            itemView.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { button, isChecked ->
                if (mSelectMediaSet.size >= maxSelectSize && !mSelectMediaSet.contains(item.path)) {
                    button.isChecked = !isChecked
                    Toast.makeText(context, context.getString(R.string.horcrux_chat_photo_select_prompt),
                            Toast.LENGTH_SHORT).show()
                } else {
                    if (isChecked) {
                        onSelectedMediaListener(item.path, true)
                    } else {
                        onSelectedMediaListener(item.path, false)
                    }
                    // Traced for both checking and unchecking.
                    val traceEvent = if (item.isVideo) StatisticConst.TraceEvent.ALBUM_VIDEO_UPLOAD_CLICK else StatisticConst.TraceEvent.ALBUM_IMAGE_UPLOAD_CLICK
                    StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, traceEvent)
                }
            }

            val duration = DateUtil.prettyDatetime(context, item.modifiedDate, true)
            // Adding 1 makes the first cell read as position 1.
            val description = String.format(dateFormat, adapterPosition + 1, duration)
            itemView.findViewById<ImageView>(R.id.image).contentDescription = description

            // A tap on the image flips the checkbox, so it goes through the same listener and
            // limit check.
            itemView.findViewById<ImageView>(R.id.image).setOnClickListener {
                itemView.findViewById<CheckBox>(R.id.checkbox).isChecked = !itemView.findViewById<CheckBox>(R.id.checkbox).isChecked
            }
        }
    }

    class MediaViewHolder(view: View) : BaseViewHolder(view)
}
