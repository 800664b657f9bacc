/*
 * Drives a screen that previews images one page at a time and picks which of them to send. It
 * reads the image list, the prior selection, the start page and the compression flag from the
 * launching intent, and exposes bindable title, selected and compressed values. Swiping updates
 * the current index, the title and the tick state. Select clicks add or remove the visible image
 * in selectedImages and refresh previewAdapter. Send and back both return selectedImages in one
 * result intent, and they differ only in its "finish" flag.
 */
package com.didi.comlab.horcrux.chat.preview

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityPreviewToSendBinding
import com.didi.comlab.horcrux.chat.util.safeGet

class PreviewToSendViewModel(activity: Activity, binding: HorcruxChatActivityPreviewToSendBinding) :
        HorcruxViewModel<HorcruxChatActivityPreviewToSendBinding>(activity, binding) {

    companion object {
        /**
         * Limits selectedImages only when adding; once it holds nine entries, a further select
         * shows a toast and changes nothing.
         */
        private const val MAX_SELECTED_PHOTO_NUM = 9
    }

    /**
     * Each bindable property here fires its BR id on set, so the bound layout redraws whenever the
     * value changes, including during init.
     */
    var selected = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.selected)
        }

    var title: String? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.title)
        }

    var compressed = true
        set(value) {
            field = value
            notifyPropertyChanged(BR.compressed)
        }

    private val images: ArrayList<String>
    private val fromPhotos: Boolean
    private val selectedImages: ArrayList<String>
    var index: Int = 0
    val pagerAdapter: PreviewToSendPagerAdapter
    private val previewAdapter: PreviewToSendAdapter

    init {
        // Missing extras become empty lists, so getImage then returns null and isSelected returns
        // false instead of failing.
        images = activity.intent.getStringArrayListExtra("images") ?: ArrayList()
        fromPhotos = activity.intent.getBooleanExtra("from_photos", false)
        selectedImages = activity.intent.getStringArrayListExtra("selected") ?: ArrayList()
        index = activity.intent.getIntExtra("index", 0)
        // The page number is one-based: index 0 with 5 images formats as 1 and 5.
        title = activity.getString(R.string.horcrux_base_preview_title, index + 1, images.size)
        // This must follow the assignments of images and selectedImages, because isSelected reads
        // both.
        selected = this.isSelected(index)
        compressed = activity.intent.getBooleanExtra("compressed", true)
        pagerAdapter = PreviewToSendPagerAdapter(activity, images)
        previewAdapter = PreviewToSendAdapter(selectedImages)
    }

    val navigationOnClickListener: View.OnClickListener
        get() = View.OnClickListener {
            activity.onBackPressed()
        }

    val originalOnClickListener: View.OnClickListener
        get() = View.OnClickListener {
            compressed = !compressed
        }

    val sendOnClickListener: View.OnClickListener
        get() = View.OnClickListener {
            // With nothing ticked, the visible image is sent alone; if index has no image, the
            // click does nothing.
            if (selectedImages.isEmpty()) {
                val image = getImage(index) ?: return@OnClickListener
                selectedImages.add(image)
            }

            // The finish value true marks a confirmed send; onBackPressed passes false with the
            // same list.
            activity.setResult(Activity.RESULT_OK, getBackActivityIntent(selectedImages, compressed, true))
            activity.finish()
        }

    val selectOnClickListener: View.OnClickListener
        get() = View.OnClickListener {
            val changeTo: Boolean
            if (selected) {
                changeTo = false
                val image = getImage(index)
                if (image != null) {
                    selectedImages.remove(image)
                }
            } else {
                if (selectedImages.size >= MAX_SELECTED_PHOTO_NUM) {
                    Toast.makeText(activity, R.string.horcrux_base_reach_the_limit, Toast.LENGTH_SHORT).show()
                    return@OnClickListener
                }
                changeTo = true
                // If index has no image, the click returns early and selected keeps its old value.
                val image = getImage(index) ?: return@OnClickListener
                selectedImages.add(image)
            }

            selected = changeTo
            // previewAdapter was built on this same selectedImages list, so a refresh is enough to
            // show the change.
            previewAdapter.notifyDataSetChanged()
        }

    val onPageChangeListener: ViewPager.OnPageChangeListener
        get() = object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps index on the visible page, so select and send act on what the user sees.
                index = position
                title = activity.getString(R.string.horcrux_base_preview_title, index + 1, images.size)
                selected = isSelected(position)
            }
        }

    fun onBackPressed() {
        // The current selection is reported back only when the screen was opened from photos;
        // otherwise it just finishes.
        if (fromPhotos) {
            activity.setResult(Activity.RESULT_OK, getBackActivityIntent(selectedImages, compressed, false))
        }
        activity.finish()
    }

    private fun getBackActivityIntent(selectedImages: ArrayList<String>, compressed: Boolean, finish: Boolean): Intent {
        val backIntent = Intent()
        backIntent.putStringArrayListExtra("photos", selectedImages)
        backIntent.putExtra("compressed", compressed)
        backIntent.putExtra("finish", finish)
        backIntent.putExtra("from_photo", fromPhotos)
        return backIntent
    }

    private fun getImage(i: Int): String? {
        return images.safeGet(i)
    }

    private fun isSelected(i: Int): Boolean {
        // lastIndex is -1 for an empty list, so every i fails the range check.
        val size = images.lastIndex
        if (i < 0 || size < i) {
            return false
        }

        selectedImages.forEach {
            // The match ignores case, so "A.jpg" counts as selected when "a.jpg" was picked.
            if (it.equals(images.get(i), true)) {
                return true
            }
        }

        return false
    }
}
