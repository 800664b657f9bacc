/*
 * Binds local images and videos to grid cells, with an optional camera tile added as a header when
 * camera use is enabled. Each cell loads a thumbnail sized to a quarter of the screen width, is
 * disabled when the file is over the size limit, and shows a video's duration read through one
 * shared MediaMetadataRetriever. In single-pick mode, a tap reports the item straight to the
 * listener. In multi-pick mode, a checkbox mirrors the selected-path set and reports changes, and
 * new picks are refused once the maximum count is reached.
 */
package com.didi.comlab.dim.common.imagepicker.ui.gallery

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.dim.common.imagepicker.DIMMediaCore
import com.didi.comlab.dim.common.imagepicker.R
import com.didi.comlab.dim.common.imagepicker.core.LocalMedia
import com.didi.comlab.dim.common.imagepicker.utils.DateUtil
import com.didi.comlab.dim.common.imagepicker.utils.DensityUtil
import com.didi.comlab.dim.common.imagepicker.utils.LogUtil
import com.didi.comlab.horcrux.framework.extension.toast
import kotlinx.android.synthetic.main.di_item_local_media.view.*

class LocalMediaAdapter(private val context: Context,
                        private val pickParam: DIMImagePicker.PickParam,
                        private val listener: OnMediaPickListener)
    : BaseQuickAdapter<LocalMedia, LocalMediaAdapter.MediaViewHolder>(R.layout.di_item_local_media) {

    interface OnMediaPickListener {
        fun onOpenCamera()
        fun onSelected(localMediaPath: String?, isSelected: Boolean)
    }

    // Paths of the selected media; a checkbox is checked when its path is in this set. The adapter
    // only reads the set and never adds or removes paths, so it reflects picks only through
    // updateSelectedMediaSet.
    private var mSelectMediaSet = LinkedHashSet<String>()
    // One retriever serves every video cell; it is released when the adapter detaches from its
    // RecyclerView.
    private val mMediaMetadataRetriever = MediaMetadataRetriever()

    init {
        if (pickParam.enableCamera) {
            val cameraRl = RelativeLayout(context)
            cameraRl.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(cameraRl.context, 90f))
            cameraRl.setBackgroundColor(cameraRl.context.resources.getColor(R.color.di_grey5))
            val cameraImg = ImageView(cameraRl.context)
            DensityUtil.dip2px(cameraImg.context, 40f).let {
                cameraImg.layoutParams = RelativeLayout.LayoutParams(it, it)
            }
            (cameraImg.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            cameraImg.scaleType = ImageView.ScaleType.FIT_XY
            cameraImg.setImageResource(R.mipmap.di_ic_camera)
            cameraImg.setOnClickListener {
                listener.onOpenCamera()
            }
            cameraRl.addView(cameraImg)
            // Lets the camera header sit in the grid as one cell instead of spanning a full row.
            setHeaderViewAsFlow(true)
            addHeaderView(cameraRl)
        }
    }

    fun updateSelectedMediaSet(selectMediaSet: LinkedHashSet<String>?) {
        // A null argument keeps the current set rather than clearing it.
        selectMediaSet ?: return
        this.mSelectMediaSet = selectMediaSet
    }

    override fun bindToRecyclerView(recyclerView: RecyclerView?) {
        super.bindToRecyclerView(recyclerView)
        recyclerView ?: return
        recyclerView.setHasFixedSize(true)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mMediaMetadataRetriever.release()
    }

    override fun convert(helper: MediaViewHolder, item: LocalMedia) {
        helper.itemView.run {
            // Thumbnail width is a quarter of the screen, e.g. 1080 px gives 270 px, while height
            // is fixed at 90 dp.
            val imgSize = DensityUtil.getScreenWidthInPx(context) / 4
            val height = DensityUtil.dip2px(context, 90f)
            val isSinglePick = pickParam.singlePick
            // A null size limit means no limit; with a limit of 10,000,000 and a 12,000,000-byte
            // file, both the checkbox and the image are disabled.
            val withinSize = item.size <= (pickParam.maxPickFileSize ?: Long.MAX_VALUE)
            // The video container is visible only for videos, and the checkbox only in multi-pick
            // mode; the duration is also formatted for images, with null.
            helper.setGone(R.id.video_container, item.isVideo)
                    .setText(R.id.video_time_tv, DateUtil.minTime(fetchMediaDuration(item)))
                    .setGone(R.id.checkbox, !isSinglePick)
                    .setEnabled(R.id.checkbox, withinSize)
                    .setEnabled(R.id.image, withinSize)
            // The thumbnail URL is preferred, and the file path is used when there is none.
            DIMImageLoader.loadImage(item.thumbnailUrl ?: item.path, image,
                    RequestOptions.overrideOf(imgSize, height))
            if (isSinglePick) {
                handleSingleAction(helper, item)
            } else {
                handleMultipleAction(helper, item)
            }
        }
    }

    // Reads a video's duration from the file once and stores it on the item
    private fun fetchMediaDuration(item: LocalMedia): Long? {
        if (!item.isVideo) return null
        // A cached duration skips the retriever entirely.
        item.duration?.let { return it }
        return try {
            mMediaMetadataRetriever.setDataSource(item.path)
            // The duration is a millisecond string; a failed parse or a bad data source lands in
            // the catch below.
            mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
        } catch (e: Exception) {
            LogUtil.w("can not get video file duration:${item.path}")
            null
        }?.apply {
            item.duration = this
        }
    }

    private fun handleSingleAction(helper: MediaViewHolder, item: LocalMedia) {
        with(helper.itemView) {
            image.setOnClickListener {
                listener.onSelected(item.path, true)
            }
        }
    }

    private fun handleMultipleAction(helper: MediaViewHolder, item: LocalMedia) {
        helper.itemView.run {
            val isSelected = mSelectMediaSet.contains(item.path)
            // The old listener is cleared first, so setting the checked state for a recycled view
            // does not fire a pick for the view's previous item.
            checkbox.setOnCheckedChangeListener(null)
            checkbox.isChecked = isSelected
            // With maxSize 9 and 9 paths selected, checking a tenth item is undone and a prompt is
            // shown; unchecking a selected path is always passed on.
            checkbox.setOnCheckedChangeListener { compoundButton, checked ->
                if (mSelectMediaSet.size >= pickParam.maxSize
                        && !mSelectMediaSet.contains(item.path)) {
                    compoundButton.isChecked = !checked
                    context.toast(context.getString(R.string.di_media_select_prompt, pickParam.maxSize))
                } else {
                    when (checked) {
                        true -> listener.onSelected(item.path, true)
                        else -> listener.onSelected(item.path, false)
                    }
                    val event = if (item.isVideo) "ImageUpload_Origin_ck" else "Album_ImageUpload_ck"
                    DIMMediaCore.traceSender?.trace(event, null)
                }
            }
            // adapterPosition is zero-based and counts headers, so they are removed and 1 is
            // added for the spoken item number.
            val modifyDate = context.getString(R.string.di_photo_description, helper.adapterPosition - headerLayoutCount + 1,
                    DateUtil.prettyDatetime(context, item.modifiedDate, true))
            image.contentDescription = modifyDate
            // Tapping the image toggles the checkbox, so it goes through the same listener and
            // limit check.
            image.setOnClickListener {
                checkbox.isChecked = !checkbox.isChecked
            }
        }
    }

    class MediaViewHolder(view: View): BaseViewHolder(view)

}
