/*
 * Grid adapter for the picker that shows each media entity as a thumbnail. Non-image entries get a
 * duration overlay, read through one shared MediaMetadataRetriever. An optional camera tile is
 * added as a header. In single mode, a tap reports just that path. In multiple mode, checkboxes
 * maintain an ordered set of paths capped at maxSelectSize and report the whole set after each
 * change. The retriever is released on detach and recreated on the next attach.
 */
package com.didi.comlab.horcrux.chat.photopick

import android.content.Context
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.log.Herodotus

class PickPhotoAdapter(
        private val context: Context,
        private val maxSelectSize: Int,
        private val singleMode: Boolean,
        private val cameraEnable: Boolean,
        private val cameraClickListener: () -> Unit) : BaseQuickAdapter<PickPhotoHelper.MediaFileEntity, PickPhotoAdapter.PickPhotoViewHolder>(R.layout.horcrux_chat_item_pick_photo) {

  /**
   * Receives one path in single mode, the whole selection in multiple mode, and an empty list on
   * cancel.
   */
  var onSelectFileListener: ((List<String>) -> Unit)? = null

  /**
   * A linked set keeps paths in the order they were chosen and ignores repeats.
   */
  private val selectFileSet = linkedSetOf<String>()

  private var mediaMetadataRetriever = MediaMetadataRetriever()

  /**
   * Records the release so onAttachedToRecyclerView knows to build a fresh retriever before
   * convert uses it again.
   */
  private var retrieverReleased = false

  init {
    // Only the icon has a click listener, so taps on the rest of the header tile do nothing.
    if (cameraEnable) {
      val layout = RelativeLayout(context)
      layout.layoutParams = RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)
      layout.setBackgroundColor(layout.context.resources.getColor(R.color.horcrux_base_grey19))
      val cameraIcon = ImageView(layout.context)
      (DensityUtil.dip2px(cameraIcon.context, 40f)).let {
        cameraIcon.layoutParams = RelativeLayout.LayoutParams(it, it)
      }
      (cameraIcon.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
      cameraIcon.scaleType = ImageView.ScaleType.FIT_XY
      cameraIcon.setImageResource(R.drawable.ic_camera_big)
      cameraIcon.setOnClickListener {
        cameraClickListener()
      }
      layout.addView(cameraIcon)
      addHeaderView(layout)
    }
  }

  fun getSelectedFiles(): List<String> {
    return selectFileSet.toList()
  }

  /**
   * Returns false without notifying anyone when nothing is selected. Otherwise it clears the set,
   * reports an empty list and rebinds every item so the checkboxes show as unchecked.
   */
  fun cancelSelectedFiles(): Boolean {
    if (selectFileSet.isEmpty()) {
      return false
    }
    selectFileSet.clear()
    onSelectFileListener?.invoke(listOf())
    notifyDataSetChanged()
    return true
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    if (retrieverReleased) {
      mediaMetadataRetriever = MediaMetadataRetriever()
      retrieverReleased = false
    }
    // Sets a four-column grid and adds an ImageItemDecoration on each attach.
    recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
    recyclerView.addItemDecoration(ImageItemDecoration())
  }

  override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    super.onDetachedFromRecyclerView(recyclerView)
    // Frees the retriever's native resources once no RecyclerView shows this adapter.
    mediaMetadataRetriever.release()
    retrieverReleased = true
  }

  override fun convert(helper: PickPhotoViewHolder, entity: PickPhotoHelper.MediaFileEntity?) {
    entity ?: return
    // Only non-image entries show the duration overlay; a failed metadata read clears the timeTv
    // text from a recycled holder.
    helper.videoContainer.show(entity.isImage.not())
    if (entity.isImage.not()) {
      try {
        mediaMetadataRetriever.setDataSource(entity.path)
        val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        // A missing duration makes toLong throw, which the catch below handles.
        helper.timeTv.text = DateUtil.minTime(duration.toLong())
      } catch (e: Exception) {
        helper.timeTv.text = ""
        Herodotus.w("can't get video file the path:${entity.path}")
      }
    }
    ImageLoader.loadImage(entity.path, helper.image)
    helper.checkbox.show(singleMode.not())
    if (singleMode) {
      handleSingleAction(helper, entity)
    } else {
      handleMultipleAction(entity, helper)
    }
  }

  private fun handleSingleAction(holder: PickPhotoViewHolder, item: PickPhotoHelper.MediaFileEntity) {
    holder.image.setOnClickListener {
      // Single mode keeps no selection state and reports only the tapped path.
      onSelectFileListener?.invoke((listOf(item.path)))
    }
  }

  private fun handleMultipleAction(item: PickPhotoHelper.MediaFileEntity, holder: PickPhotoViewHolder) {
    val isChecked = selectFileSet.contains(item.path)
    // The old listener is cleared first, so restoring the checked state on a recycled holder does
    // not run the previous item's listener and change the set.
    holder.checkbox.setOnCheckedChangeListener(null)
    holder.checkbox.isChecked = isChecked
    holder.checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
      if (selectFileSet.size >= maxSelectSize && selectFileSet.contains(item.path).not()) {
        buttonView.isChecked = !isChecked
        return@setOnCheckedChangeListener
      }
      if (isChecked) {
        selectFileSet.add(item.path)
      } else {
        selectFileSet.remove(item.path)
      }
      onSelectFileListener?.invoke(selectFileSet.toList())
    }

    holder.image.setOnClickListener {
      // Toggling the checkbox sends the tap through the same listener, so the size cap also
      // applies here.
      holder.checkbox.isChecked = !(holder.checkbox.isChecked)
    }
  }

  class PickPhotoViewHolder(view: View) : BaseViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val checkbox: CheckBox = view.findViewById(R.id.checkbox)
    val videoContainer: FrameLayout = view.findViewById(R.id.video_container)
    val timeTv: TextView = view.findViewById(R.id.video_time_tv)
  }

}
