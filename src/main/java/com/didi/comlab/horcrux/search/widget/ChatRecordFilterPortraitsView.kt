/*
 * Provides a horizontal LinearLayout that rebuilds one circular avatar image per URL on each call
 * to setPortraitsUrls. Its only constructor takes an AttributeSet, so it is built from XML.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.didi.comlab.horcrux.search.R

class ChatRecordFilterPortraitsView constructor(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    fun setPortraitsUrls(urls: List<String>) {
        // Dropping the old images first makes repeated calls replace the row instead of appending
        // to it; an empty list leaves the row empty.
        removeAllViews()
        for (url in urls) {
            addView(ImageView(context).apply {
                // Each image is a fixed square of the dpi18 dimension, centered vertically, with a
                // dpi4 start margin between images.
                val size = (context.resources.getDimension(R.dimen.dpi18)).toInt()
                val params = LinearLayout.LayoutParams(size, size).apply {
                    gravity = Gravity.CENTER_VERTICAL
                    marginStart = context.resources.getDimension(R.dimen.dpi4).toInt()
                }
                layoutParams = params
                // Glide shows the default avatar while loading and crops the result to a circle.
                Glide.with(context).load(url)
                        .apply(RequestOptions().placeholder(R.drawable.pic_avatar_defalut))
                        .apply(RequestOptions.circleCropTransform())
                        .into(this@apply)
            })
        }
    }
}
