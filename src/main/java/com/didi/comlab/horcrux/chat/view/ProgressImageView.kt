/*
 * Stacks three children in one frame so the overlays sit over the image; callers drive each
 * overlay separately with the show and hide pairs, which only change visibility.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

/**
 * An image with two overlays: a spinner while the image loads, and the percentage of an upload
 * in progress on a dimmed layer.
 */
class ProgressImageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Public so callers load the picture into it; it also receives this view's XML attributes.
     */
    val imageView: ImageView = ImageView(context, attrs).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private val loadingView = ProgressBar(context).apply { visibility = View.GONE }

    private val uploadProgressView = TextView(context).apply {
        setBackgroundColor(Color.parseColor("#66000000"))
        setTextColor(Color.WHITE)
        gravity = Gravity.CENTER
        visibility = View.GONE
    }

    /**
     * The order sets the stacking: the dim layer covers the whole image, and the spinner, added
     * last, draws centered on top.
     */
    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(uploadProgressView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(loadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
    }

    /**
     * Writes the number as given, with no clamping: 42 shows as 42%.
     */
    fun showUploadProgress(percent: Int) {
        uploadProgressView.text = "$percent%"
        uploadProgressView.visibility = View.VISIBLE
    }

    fun hideUploadProgress() {
        uploadProgressView.visibility = View.GONE
    }
}
